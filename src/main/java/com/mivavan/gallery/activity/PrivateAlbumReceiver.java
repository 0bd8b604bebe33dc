/*
 * Handles the broadcasts PrivateAlbumView registers for and edits that activity's list and adapter
 * directly. A photo broadcast carries integer positions to remove from mArrAlbumViews; an edit
 * broadcast makes the adapter reset its cache and redraw.
 */
package com.mivavan.gallery.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * BroadcastReceiver dùng để lắng nghe hành động
 * - xóa photo || xóa video
 * - chỉnh sửa photo
 */

class PrivateAlbumReceiver extends BroadcastReceiver
{
	final PrivateAlbumView activity;
	
	PrivateAlbumReceiver(PrivateAlbumView privatealbumview) {
		super();
		activity = privatealbumview;
	}
	
	public void onReceive(Context context, Intent intent)
	{
		if(intent.getAction().equals("action_broadcast_photo")){
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				ArrayList mArrPhoto = intent.getIntegerArrayListExtra("key_broadcast_photo");
				// Positions are removed in the order given, an out-of-range one is ignored, and
				// the adapter redraws once after the last.
				Iterator iterator = mArrPhoto.iterator();					
				 do{											
					if(iterator.hasNext() == true){
						int item = ((Integer)iterator.next()).intValue();					
						try {
							activity.mArrAlbumViews.remove(item);
						} catch (Throwable e) {			
							
						}							
					}else{
						activity.mAlbumsViewAdapter.notifyDataSetChanged();
						return ;
					}						
					
				 }while(true);
			}
		}else if (intent.getAction()
				.equals("action_broadcast_array_edit")) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				if (bundle.containsKey("key_broadcast_array_edit") == true) {
					ArrayList arrayList = (ArrayList) intent.getParcelableArrayListExtra("key_broadcast_array_edit");
						// The list's contents are never read; being present and non-null is enough
						// to reset the cache.
						if(arrayList != null){
							activity.mAlbumsViewAdapter.setCache();
							activity.mAlbumsViewAdapter.notifyDataSetChanged();
						}
				}
			}
		}
		
	}
}
