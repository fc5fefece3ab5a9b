/*
 * Declares no members, so an instance carries no response data.
 */
package pro.xworld.app.net.base;

public class EmptyResult {
}
