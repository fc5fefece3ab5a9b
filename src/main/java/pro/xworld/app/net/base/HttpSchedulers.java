/*
 * Supplies the scheduler for HTTP work: RxJava's shared io scheduler.
 */
package pro.xworld.app.net.base;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public class HttpSchedulers {

    public static Scheduler http() {
        return Schedulers.io();
    }
}
