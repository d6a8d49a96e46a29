package com.valdato.realtimebus.util;

import androidx.annotation.NonNull;

import com.apkfuns.logutils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * timer() keeps its subscription in mDisposable and interval() in mIntervalDisposable. A new
 * interval() disposes the previous one. cancel() stops the most recent timer and the running interval.
 */
public class RxTimerUtil {

    private static Disposable mDisposable;

    private static Disposable mIntervalDisposable;

    /**
     * milliseconds毫秒后执行next操作
     *
     * @param milliseconds
     * @param next
     */
    public static void timer(long milliseconds, final IRxNext next) {
        // Emits 0 once after the delay. observeOn delivers doNext on the main thread.
        Observable.timer(milliseconds, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    private Disposable own;
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        own = d;
                        mDisposable = d;
                    }
                    @Override
                    public void onNext(@NonNull Long number) {
                        if (next != null) {
                            next.doNext(number);
                        }
                    }
                    @Override
                    public void onError(@NonNull Throwable e) {
                        // cancel() disposes the timer started last and any running interval.
                        cancel();
                    }
                    @Override
                    public void onComplete() {
                        own.dispose();
                    }
                });
    }

    /**
     * 每隔seconds秒执行next操作
     *
     * @param seconds
     * @param next
     */
    public static void interval(long seconds, final IRxNext next) {
        // The first tick comes after `seconds`, not immediately. Ticks count 0, 1, 2 and so on.
        // The stream never completes by itself, so only cancel() or a new interval() stops it.
        Observable.interval(seconds, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        if (mIntervalDisposable != null) {
                            mIntervalDisposable.dispose();
                        }
                        mIntervalDisposable = d;
                    }
                    @Override
                    public void onNext(@NonNull Long number) {
                        if (next != null) {
                            next.doNext(number);
                        }
                    }
                    @Override
                    public void onError(@NonNull Throwable e) {
                    }
                    @Override
                    public void onComplete() {
                    }
                });
    }

    public static void cancel() {
        // Calling this repeatedly, or before any timer has started, does nothing and logs nothing.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            LogUtils.e("====定时器取消======");
        }
        if (mIntervalDisposable != null && !mIntervalDisposable.isDisposed()) {
            mIntervalDisposable.dispose();
            LogUtils.e("====定时器取消======");
        }
    }

    public interface IRxNext {
        public void doNext(long number);
    }

}
