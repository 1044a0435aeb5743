package com.jd.lib.coupon.lib;

/**
 * 加载结果监听器
 * 
 */
public interface LoadListener<T> {

	/**
	 * 返回加载结果
	 * 
	 * @param t 结果
	 */
	void onLoadResult(T t);

	/**
	 * 加载完成
	 */
	void onLoadComplete();
}
