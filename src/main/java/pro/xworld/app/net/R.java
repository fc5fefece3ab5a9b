package pro.xworld.app.net;

public final class R {
    private R() {
    }
}
