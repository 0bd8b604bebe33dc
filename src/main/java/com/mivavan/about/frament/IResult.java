package com.mivavan.about.frament;

/**
 * Callback for a finished background request; result is null when the request failed.
 */
public interface IResult<T> {
	void onResult(T result);
}
