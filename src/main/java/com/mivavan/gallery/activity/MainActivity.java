/*
 * Subclasses ShadyPhotos without adding anything, so all behavior is inherited.
 */
package com.mivavan.gallery.activity;

public class MainActivity extends ShadyPhotos {
}
