package pro.xworld.app.pay;

/**
 * Pays an order that another app sent; the result page offers the way back to that app.
 */
public class XWorldPayActivity extends XWorldPayBase {
}
