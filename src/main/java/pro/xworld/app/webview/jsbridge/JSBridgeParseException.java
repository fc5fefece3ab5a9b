package pro.xworld.app.webview.jsbridge;

/**
 * JS 调用的消息无法解析时抛出
 */
public class JSBridgeParseException extends Exception {
}
