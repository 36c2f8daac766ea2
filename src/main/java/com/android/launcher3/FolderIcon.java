/*
 * Shows a folder as a label whose top drawable is a picture drawn from the folder's apps. bind
 * ties the icon and the FolderInfo both ways (the info's icon and this view's tag) and draws the
 * picture. updatePicture draws it again after the contents change. getFolder inflates the folder's
 * overlay page once and keeps it. bind must come before getFolder or updatePicture, since both
 * read the info it sets.
 */
package com.android.launcher3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.niuplay.launcher.R;

/**
 * A folder on the home screen: its picture, the first apps' icons small on the folder's
 * background, with the folder's title under it.
 */
public class FolderIcon extends TextView {

	private FolderInfo info;
	private Folder folder;

	public FolderIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void bind(FolderInfo folderInfo) {
		info = folderInfo;
		// The info keeps this icon so that Launcher.refreshFolder can redraw it after moving apps.
		folderInfo.setFolderIcon(this);
		setTag(folderInfo);
		setText(folderInfo.title);
		updatePicture();
	}

	public FolderInfo getFolderInfo() {
		return info;
	}

	/** The folder's page of the folder overlay, made on first use. */
	public Folder getFolder() {
		if (folder == null) {
			folder = (Folder) LayoutInflater.from(getContext()).inflate(R.layout.folder, null);
			folder.bind(info);
		}
		return folder;
	}

	/** Draws the picture again from the folder's apps: up to nine icons, three a row. */
	public void updatePicture() {
		int size = getResources().getDimensionPixelSize(R.dimen.app_icon_size);
		Bitmap picture = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(picture);
		Drawable background = getResources().getDrawable(R.drawable.folder_icon_bg);
		background.setBounds(0, 0, size, size);
		background.draw(canvas);
		// With a 96-pixel icon: padding 12, cell (96 - 24) / 3 = 24 and gap 3, so each small icon
		// is 18 pixels square.
		int padding = size / 8;
		int cell = (size - 2 * padding) / FolderInfo.COLUMNS;
		int gap = Math.max(1, cell / 8);
		Rect dst = new Rect();
		for (int i = 0; i < info.contents.size() && i < FolderInfo.COLUMNS * FolderInfo.COLUMNS; i++) {
			Bitmap icon = info.contents.get(i).iconBitmap;
			// An app without a bitmap leaves its slot empty, so later icons keep their own grid
			// places.
			if (icon == null) {
				continue;
			}
			int left = padding + (i % FolderInfo.COLUMNS) * cell;
			int top = padding + (i / FolderInfo.COLUMNS) * cell;
			dst.set(left + gap, top + gap, left + cell - gap, top + cell - gap);
			canvas.drawBitmap(icon, null, dst, null);
		}
		Drawable drawable = new BitmapDrawable(getResources(), picture);
		drawable.setBounds(0, 0, size, size);
		setCompoundDrawables(null, drawable, null, null);
	}
}
