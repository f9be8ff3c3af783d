/*
 * Holds one shared set of executors behind the INSTANCE singleton. All of them create threads
 * through one factory that names each thread PelriTecThread and makes it non-daemon. The cached
 * pool, the single pool and the scheduled executor are built on first use and then reused.
 * newSingleThreadExecutor instead returns a fresh executor on every call, and excuteInMainThread
 * posts work to the main looper.
 */
package com.pelritec.sdk.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池管理工具类
 */
public class PelriTecThreadUtils {

	public static final PelriTecThreadUtils INSTANCE = new PelriTecThreadUtils();

	private ThreadFactory mThreadFactory;

	private ExecutorService mSingleThreadExecutor;

	private ExecutorService mCachedExecutorService;

	private ScheduledExecutorService mScheduledExecutorService;

	private int maximumPoolSize = Runtime.getRuntime().availableProcessors();

	private PelriTecThreadUtils() {
		if (null == mThreadFactory) {
			mThreadFactory = new ThreadFactory() {

				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r);
					t.setName("PelriTecThread");
					t.setDaemon(false);
					return t;
				}
			};
		}
	}

	public ThreadFactory getThreadFactory() {
		return mThreadFactory;
	}

	/**
	 * 使用带有缓存功能的线程池
	 * 
	 * @param runnable
	 */
	public void cachedThreadPool(Runnable runnable) {
		// Zero core threads with a SynchronousQueue: a task goes to an idle thread or starts a new
		// one with no upper bound, and idle threads end after 60 seconds.
		if (null == mCachedExecutorService) {
			mCachedExecutorService = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
					60L, TimeUnit.SECONDS,
					new SynchronousQueue<Runnable>(), mThreadFactory);
		}
		mCachedExecutorService.execute(runnable);
	}

	/**
	 * 只在一个线程中运行
	 * 
	 * @param runnable
	 */
	public void singleThreadPool(Runnable runnable) {
		// One worker and an unbounded queue, so tasks run one after another in submission order.
		if (null == mSingleThreadExecutor) {
			mSingleThreadExecutor = new ThreadPoolExecutor(1, 1, 0L,
					TimeUnit.MICROSECONDS, new LinkedBlockingQueue<Runnable>(), mThreadFactory);
		}
		mSingleThreadExecutor.execute(runnable);
	}

	public ScheduledExecutorService scheduledExecutorService() {
		if (null == mScheduledExecutorService) {
			// One core thread, so scheduled tasks that fall due together wait for each other.
			mScheduledExecutorService = new ScheduledThreadPoolExecutor(1, mThreadFactory);
		}
		return mScheduledExecutorService;
	}

	/**
	 * Not cached: the caller owns the returned executor and must shut it down.
	 */
	public ExecutorService newSingleThreadExecutor() {
		return  new ThreadPoolExecutor(1,1,
				0L,
				TimeUnit.MILLISECONDS,
				new LinkedBlockingQueue<Runnable>(),
				mThreadFactory);
	}

	/**
	 * Creates a new Handler on each call; the runnable runs later on the main thread, never
	 * inline.
	 */
	public void excuteInMainThread(Runnable runnable) {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(runnable);
	}
}
