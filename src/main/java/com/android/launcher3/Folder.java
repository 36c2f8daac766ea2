/*
 * One folder page. bind sets the FolderInfo, and refresh rebuilds rows of app cells plus a
 * trailing add cell. The title is an edit field: losing focus saves it, while handleBack ends an
 * edit either keeping or restoring the text. The add dialog lists home-screen apps not already in
 * the folder. Both the dialog and a drop hand the chosen apps to the launcher's addToFolder.
 */
package com.android.launcher3;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.launcher.widget.FolderAddIconDialog;
import com.android.launcher3.db.DBHelper;
import com.dalnovex.launcher.util.LauncherUtilities;
import com.niuplay.launcher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One folder's page of the folder overlay: its title, which can be edited, and its apps three a
 * row, with a last cell that adds apps. A tapped app starts. An app dropped on it goes into the
 * folder.
 */
public class Folder extends LinearLayout implements DropTarget {

	/** Rows of a page of the add-apps dialog. */
	private static final int ADD_DIALOG_ROWS = 3;

	/**
	 * Set by bind; refresh, the title handlers and drops all read it, so bind must come first.
	 */
	FolderInfo info;
	private FolderEditText title;
	private LinearLayout content;

	public Folder(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		title = (FolderEditText) findViewById(R.id.folder_name);
		content = (LinearLayout) findViewById(R.id.folder_content);
		title.setFolder(this);
		// The keyboard's action key ends the edit and keeps the typed title.
		title.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				return handleBack(true);
			}
		});
		// Every way of leaving the title, including handleBack, ends here, so this is the one
		// place a title is saved.
		title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					saveTitle();
				}
			}
		});
	}

	public void bind(FolderInfo folderInfo) {
		info = folderInfo;
		title.setText(folderInfo.title);
		refresh();
	}

	/** Shows the folder's apps again, three a row, and the cell that adds apps last. */
	public void refresh() {
		content.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		int size = getResources().getDimensionPixelSize(R.dimen.app_icon_size);
		List<View> cells = new ArrayList<View>();
		for (AppInfo app : info.contents) {
			TextView cell = (TextView) inflater.inflate(R.layout.application, content, false);
			// An app without a bitmap shows only its title.
			if (app.iconBitmap != null) {
				Drawable icon = LauncherUtilities.wrapBitmap(app.iconBitmap);
				icon.setBounds(0, 0, size, size);
				cell.setCompoundDrawables(null, icon, null, null);
			}
			cell.setText(app.title);
			cell.setTag(app);
			// The launcher starts the app of a tapped icon.
			cell.setOnClickListener(Launcher.getInstance());
			cells.add(cell);
		}
		// The add cell is always last and shares the rows with the apps.
		View add = inflater.inflate(R.layout.folder_add_cell, content, false);
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAddDialog();
			}
		});
		cells.add(add);
		LinearLayout row = null;
		for (int i = 0; i < cells.size(); i++) {
			// A new row starts every FolderInfo.COLUMNS cells.
			if (i % FolderInfo.COLUMNS == 0) {
				row = new LinearLayout(getContext());
				content.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			row.addView(cells.get(i), new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		}
		// Pads a short last row with empty views so its cells keep the width of a full row. With
		// rows of three, seven cells leave one in the last row and two fillers follow. When the
		// count divides evenly, i starts at 0 and nothing is added.
		for (int i = cells.size() % FolderInfo.COLUMNS; i > 0 && i < FolderInfo.COLUMNS; i++) {
			// Zero height with weight 1 takes a column's width without showing anything.
			row.addView(new View(getContext()), new LinearLayout.LayoutParams(0, 0, 1f));
		}
	}

	/**
	 * Ends an edit of the title if one is going on: the new title is saved when save is true, the
	 * old one comes back otherwise. True when an edit was ended.
	 */
	public boolean handleBack(boolean save) {
		// With no edit going on, the caller keeps the back key for its own use.
		if (!title.hasFocus()) {
			return false;
		}
		if (!save) {
			// The old text is put back before the focus moves, so saveTitle then sees an unchanged
			// title and saves nothing.
			title.setText(info.title);
		}
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard opened for the title.
		imm.hideSoftInputFromWindow(title.getWindowToken(), 0);
		// Taking the focus from the title saves it. The page is focusable in touch mode only for
		// that, or a later tap on it would be spent on taking the focus, not on its click.
		setFocusableInTouchMode(true);
		requestFocus();
		setFocusableInTouchMode(false);
		return true;
	}

	/** Saves a changed, non-empty title and shows it on the folder icon and the title strip. */
	private void saveTitle() {
		// Trimmed, so a title of only spaces counts as empty. String.valueOf turns a null title
		// into "null" rather than failing.
		String text = title.getText().toString().trim();
		// An empty or unchanged title restores the stored one and skips the database write.
		if (text.length() == 0 || text.equals(String.valueOf(info.title))) {
			title.setText(info.title);
			return;
		}
		info.title = text;
		// The title is written to the folder's favorites row before the visible labels change.
		DBHelper.getInstance(getContext()).updateEntityItem(info.toFavorites(), false);
		if (info.getFolderIcon() != null) {
			info.getFolderIcon().setText(text);
		}
		// The title strip belongs to the enclosing FolderRootLayout, found by walking up the
		// parents. Outside one, the strip is not refreshed.
		ViewParent parent = getParent();
		while (parent != null && !(parent instanceof FolderRootLayout)) {
			parent = parent.getParent();
		}
		if (parent != null) {
			((IntegrateFolderTitleStrip) ((View) parent).findViewById(R.id.tab)).refreshTitles();
		}
	}

	/** Offers the apps of the home screen outside this folder; OK moves the chosen ones in. */
	void showAddDialog() {
		final Launcher launcher = Launcher.getInstance();
		List<AppInfo> apps = launcher.getHomeApps();
		// Apps already in the folder are removed from the offer, matched by equals.
		apps.removeAll(info.contents);
		final IconAdapter adapter = new IconAdapter(getContext(), apps, ADD_DIALOG_ROWS);
		final FolderAddIconDialog dialog = new FolderAddIconDialog(getContext());
		dialog.setTitle(R.string.folder_add_icon_title);
		dialog.setGridRow(ADD_DIALOG_ROWS);
		dialog.setAdapter(adapter);
		dialog.setOkButton(getResources().getString(R.string.folder_add_icon_ok), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The selection is read when OK is pressed, and the dialog closes after the apps
				// are added.
				launcher.addToFolder(info, adapter.getSelectedApps());
				dialog.dismiss();
			}
		});
		dialog.setCancelButton(getResources().getString(R.string.folder_add_icon_cancel), null);
		dialog.show();
	}

	@Override
	public void onDragEnter(DragController.DragObject d) {
	}

	@Override
	public void onDragOver(DragController.DragObject d) {
	}

	@Override
	public void onDragExit(DragController.DragObject d) {
	}

	@Override
	public boolean acceptDrop(DragController.DragObject d) {
		// An app already in this folder is refused, so a drop never adds it twice.
		return d.info instanceof AppInfo && !info.contents.contains(d.info);
	}

	@Override
	public void onDrop(DragController.DragObject d) {
		Launcher.getInstance().addToFolder(info, Collections.singletonList((AppInfo) d.info));
	}
}
