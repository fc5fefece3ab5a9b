package pro.xworld.app.webview.jsbridge;

/**
 * JS 可调用方法的提供者基类，子类方法通过 @JsMethod 标注后由 JSBridge 注册
 */
public abstract class JsProvider {
}
