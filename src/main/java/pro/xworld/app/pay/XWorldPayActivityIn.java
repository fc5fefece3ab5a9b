package pro.xworld.app.pay;

/**
 * Pays an order started inside XWorld (jump_page=xworld), so there is no other app to go back to.
 */
public class XWorldPayActivityIn extends XWorldPayBase {
    @Override
    protected String getAppName() {
        return "";
    }
}
