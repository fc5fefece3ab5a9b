/*
 * A type with no fields, used where a response carries no payload worth reading.
 */
package pro.xworld.app.net.normal

class EmptyResult
