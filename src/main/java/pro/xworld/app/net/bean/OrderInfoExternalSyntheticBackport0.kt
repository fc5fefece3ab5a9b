/*
 * Declares an empty class that holds no fields, state or methods.
 */
package pro.xworld.app.net.bean

class OrderInfoExternalSyntheticBackport0 {
}
