package com.mivavan.gallery.db;

/** Thrown by DbHelper.getInstance when the database cannot be opened; wraps the cause. */
public class DbException extends Exception {

	public DbException(Throwable cause) {
		super(cause);
	}
}
