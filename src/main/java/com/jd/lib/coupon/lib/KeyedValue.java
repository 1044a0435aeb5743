/*
 * Pairs a value with an integer index; the constructor sets label to the index's decimal text,
 * e.g. 3 gives "3".
 */
package com.jd.lib.coupon.lib;

public final class KeyedValue<T> {

	public int index = -1;
	public String label = "";
	public T value = null;

 	public KeyedValue( int idx, T value ) {
		this.index = idx;
		this.value = value;
		this.label = String.valueOf(this.index);

	}

}
