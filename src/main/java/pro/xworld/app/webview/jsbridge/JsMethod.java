/*
 * Kept at runtime so reflection can read it from methods; an annotation that names no permission
 * carries 0xFF.
 */
package pro.xworld.app.webview.jsbridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注可被 JS 调用的方法，name 为 JS 调用的方法名，permission 为所需的网页权限
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JsMethod {

    String name();

    long permission() default 0xFFL;
}
