/*
 * Search panel that keeps a pinyin-indexed list of the launcher's apps and filters it as the user
 * types. reload takes the apps from an AppListSource and starts a SearchLoadTask, cancelling any
 * unfinished one first. buildAppList turns each app into a search entry with tokens and an
 * upper-case initials key, and addResults merges entries into allItems without duplicates.
 * search(pattern) rebuilds resultItems from allItems, and setContentToView binds a list to the
 * three-column grid. setUiBackground has to run before setContentToView and
 * launchIntentWithAnimation, because it supplies the Launcher they both use.
 */
package com.android.launcher.widget;

import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.launcher.search.AppInfo;
import com.android.launcher.search.PinyinUtils;
import com.android.launcher.search.SearchMatcher;
import com.android.launcher.search.SearchToken;
import com.android.launcher.search.SearchType;
import com.android.launcher3.AppListSource;
import com.android.launcher3.IconCache;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.OnBackListener;
import com.android.launcher3.SearchAdapter;
import com.niuplay.launcher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchUI extends LinearLayout implements View.OnClickListener,OnBackListener {

	private View contentParent;
    private View titleParent;
    EditText searchBox;
    private GridView searchGrid;
    Launcher launcher;

    private BitmapDrawable wallpaper = null;
    private InputMethodManager inputMethodManager;

    private List<com.android.launcher3.AppInfo> appList;
    private IconCache iconCache;
    
    /**
     * Searchable entries. An entry may chain more entries through getNext(), and search walks each
     * chain.
     */
    private List<AppInfo> allItems = null;

    /**
     * Current filtered results. Each search call clears and refills this list rather than
     * replacing it.
     */
    List<AppInfo> resultItems = null;
    /**
     * The first pattern that gave no results, or empty when there is none; search uses it to skip
     * longer inputs.
     */
    private StringBuffer noResultInput = null;
    /**
     * Load task started by the latest reload; kept so the next reload can cancel it while it is
     * still running.
     */
    private AsyncTask<Object, Object, List<AppInfo>> searchTask;
    SearchRunnable pendingSearch;
    Handler handler = new Handler();

	public SearchUI(Context context) {
		super(context, null);
		LayoutInflater.from(context).inflate(R.layout.search_ui, this, true);
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        //init content: including - Top Bar + Search Box, GridView
        contentParent = this.findViewById(R.id.content_parent);
        contentParent.setOnClickListener(this);

        titleParent = this.findViewById(R.id.title_parent);
        titleParent.setOnClickListener(this);

        searchGrid = (GridView)this.findViewById(R.id.search_gridview);
        searchGrid.setNumColumns(3);

        searchBox = (EditText)this.findViewById(R.id.search_box);
        searchBox.addTextChangedListener(new SearchTextWatcher(this));
        
        this.iconCache = LauncherAppState.getInstance().getIconCache();
        
        noResultInput=new StringBuffer();
        allItems = new ArrayList<AppInfo>();
        resultItems = new ArrayList<AppInfo>();
	}

    public void openInputMethod(){
        Log.i("SearchUI", "openIputMethod");
    	// This toggles rather than forces the keyboard open, so calling it while the keyboard is
    	// showing hides it.
    	inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
    public void closeInputMethod(){
    	// Any view attached to the window would supply a usable token; the grid's token is used
    	// here.
    	inputMethodManager.hideSoftInputFromWindow(searchGrid.getWindowToken(), 0);
    }
    
	/**
	 * cancel(true) also allows the running task's thread to be interrupted, so a stale load does
	 * not keep going alongside the new one.
	 */
	public void reload(AppListSource source) {
        this.appList = source.getApps();
        if(this.searchTask != null && this.searchTask.getStatus() != AsyncTask.Status.FINISHED){
            this.searchTask.cancel(true);
        }
        this.searchTask = new SearchLoadTask(this).execute();
	}
	
	public void clearResults() {
		allItems.clear();
		resultItems.clear();
		// setText also fires the SearchTextWatcher registered in the constructor.
		searchBox.setText("");
	}
	
	public void setUiBackground(Launcher launcher) {
		// This stored launcher is the context later used for adapters, toasts and activity starts.
		this.launcher=launcher;
		long startTime = System.currentTimeMillis();
		// The blurred screen bitmap becomes the panel background; only this call is timed in the
		// log.
		wallpaper = new BitmapDrawable(getResources(), com.dalnovex.launcher.ui.BlurManager.getInstance(this.launcher).getBlurScreen());
        long endTime = System.currentTimeMillis();
        contentParent.setBackground(wallpaper);
        Log.i("SearchUI", "消耗的时间："+" = "+(endTime-startTime));
	}

	public void showSearch(){
	    // The title bar slides down from 350 px above its place over 200 ms, while the content
	    // fades in over 400 ms.
	    TranslateAnimation translateAnim = new TranslateAnimation(0, 0, -350, 0);
	    translateAnim.setDuration(200);
	    titleParent.startAnimation(translateAnim);
	    translateAnim.setAnimationListener(new ShowAnimListener(SearchUI.this));

	    AlphaAnimation alphaAnim = new AlphaAnimation(0, 1f);
	    alphaAnim.setDuration(400);
	    contentParent.startAnimation(alphaAnim);
	}

	public void hideSearch(){
		// Mirror of showSearch: the title slides up 350 px and the content fades out.
		// SearchAnimationListener receives the end of the slide.
		TranslateAnimation translateAnim = new TranslateAnimation(0, 0, 0, -350);
		translateAnim.setDuration(200);
		titleParent.startAnimation(translateAnim);
		translateAnim.setAnimationListener(new SearchAnimationListener(SearchUI.this));

		AlphaAnimation alphaAnim = new AlphaAnimation(1f, 0);
		alphaAnim.setDuration(400);
		contentParent.startAnimation(alphaAnim);
	}

	/**
	 * A new adapter is built on every call, so the grid always shows exactly the list passed in.
	 */
	final void setContentToView(List<AppInfo> results){
		SearchAdapter adapter = new SearchAdapter(launcher,results,iconCache);
		this.searchGrid.setAdapter(adapter);
		searchGrid.setOnItemClickListener(new SearchItemClickListener(this));
    }
    
    /**
     * Returns true only when startActivity did not throw.
     */
    boolean launchIntentWithAnimation(View v, Intent intent) {
    	boolean add=true;
    	// A missing activity or a SecurityException is turned into a toast and a false return.
    	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	try {

    		// The new activity scales up from the clicked view's full measured bounds.
    		ActivityOptions opts = ActivityOptions.makeScaleUpAnimation(v, 0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    		launcher.startActivity(intent, opts.toBundle());
    	} catch (ActivityNotFoundException | SecurityException e) {
    		Toast.makeText(launcher, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
    		add=false;
    	}
    	return add;
    }


    
    /**
     * A null pattern lists every entry, including chained ones, that is a name match or not
     * hidden, with match data reset. A non-null pattern keeps only entries whose tokens or key
     * match, then sorts them.
     */
    public void search(String pattern){
    	
    	if(null==pattern){
    		if(resultItems!=null)resultItems.clear();
    		for(int i=0;i<allItems.size();i++) {
    			AppInfo info=allItems.get(i);
    			while(null!=info){
	    			info.setSearchType(SearchType.SearchByNull);
	      			info.clearMatch();
	    			info.setMatchIndex(-1);
	    			info.setMatchLength(0);
	       			if(true==info.isNameMatch()){    				
		    			resultItems.add(info);
		    		}else{
		    			if(!info.isHidden())resultItems.add(info);
		    		}
	    			info=info.getNext();
    			}
    		}
    		// Clearing the cached no-result input means the next typed pattern is always searched.
    		noResultInput.delete(0, noResultInput.length());
    		Log.i("SearchUI", "null=="+"search,mFirstNoSearchResultInput.length()="+noResultInput.length());
        }else{
        	if(noResultInput.length()>0){
	        	// contains, not startsWith: if "abc" found nothing, both "abcd" and "xabc" return
	        	// at once and leave the empty results in place, while "ab" clears the cache and
	        	// searches.
	        	if (pattern.contains(noResultInput.toString())){
	        		Log.i("SearchUI", "no need "+" to search,null!="+"search,mFirstNoSearchResultInput.length()="+noResultInput.length()+"["+noResultInput.toString()+"];searchlen="+pattern.length()+"["+pattern+"]");
	        		return;
	        	}else{
	           		Log.i("SearchUI", "delete "+" mFirstNoSearchResultInput, null!="+"search,mFirstNoSearchResultInput.length()="+noResultInput.length()+"["+noResultInput.toString()+"];searchlen="+pattern.length()+"["+pattern+"]");
	           		noResultInput.delete(0, noResultInput.length());
	        	}
	       	}

	    	if(resultItems!=null){                
	    		resultItems.clear();
	    	}else{
	    		resultItems = new ArrayList<AppInfo>();
	    	}
	    	
	        int size=allItems.size();
	        for(int i=0;i<size;i++) {
	        	List<SearchToken> tokens=allItems.get(i).getTokens();
	        	StringBuffer matchText=new StringBuffer();
                         
	        	// match fills matchText for the entry. On a hit, every chained entry gets the same
	        	// match text, index and length.
	        	if(true==SearchMatcher.match(tokens,allItems.get(i).getSearchKey(),pattern,matchText)){
	        		AppInfo first = allItems.get(i);
	        		AppInfo info = first;
	        		while(info!=null){
		      			info.setSearchType(SearchType.SearchByName);
		    			info.setMatchText(matchText.toString());
		    			// The index is where the first entry's display name occurs inside its
		    			// search key; indexOf gives -1 when it does not occur.
		    			info.setMatchIndex(first.getSearchKey().indexOf(first.getDisplayName().toString()));
		    			info.setMatchLength(first.getDisplayName().length());
		    			resultItems.add(info);
		    			info=info.getNext();
	        		}		    		
	        		matchText.delete(0, matchText.length()); 
	        	}
	        }
	        // Only the first failing pattern is recorded; later failures leave it unchanged until
	        // a pattern no longer contains it.
	        if(resultItems.size()<=0){
	        	if(noResultInput.length()<=0){
	        		noResultInput.append(pattern);
	        		Log.i("SearchUI", "no search result,null!="+"search,mFirstNoSearchResultInput.length()="+noResultInput.length()+"["+noResultInput.toString()+"];searchlen="+pattern.length()+"["+pattern+"]");
	        	}
	        }else{
	        	Collections.sort(resultItems, AppInfo.resultComparator);
	        }
	        
        }
    }
    
    /**
     * Null or empty lists are ignored. Duplicates are detected with contains, that is by equals,
     * and skipped.
     */
    void addResults(List<AppInfo> list){
		if(list == null || list.size() < 1)
			return;

		for(AppInfo app:list){
			if(!allItems.contains(app)){
				allItems.add(app);
			}
		}
	}
    
    /**
     * Returns a new local list, distinct from the resultItems field. Entries whose key starts with
     * a letter come first in name order, and the rest are merged in by first pinyin character.
     */
    final List<AppInfo> buildAppList(){
    	List<AppInfo> list1=new ArrayList<AppInfo>();
    	List<AppInfo> list2=new ArrayList<AppInfo>();
    	List<AppInfo> resultItems=new ArrayList<AppInfo>();
    	long startLoadTime=System.currentTimeMillis();
    	for(int i=0;i<appList.size();i++) {
        		com.android.launcher3.AppInfo info = appList.get(i);
        		AppInfo appInfo=new AppInfo((String)info.title,info);
        		PinyinUtils.fillTokens(appInfo.getSearchKey(), appInfo.getTokens());
        		// The key is replaced by the upper-cased initials of the tokens, with '#' in front
        		// when they do not start with an ASCII letter.
        		appInfo.setSearchKey(toIndexKey(PinyinUtils.toInitials(appInfo.getTokens()).toUpperCase()));
        		// After toIndexKey a key starts with either a letter or '#', so list2 holds the
        		// '#' entries.
        		if(true==PinyinUtils.isLetter(appInfo.getSearchKey().charAt(0))){
        			list1.add(appInfo);
        		}else{
        			list2.add(appInfo);
        		}
        }
        Collections.sort(list1, AppInfo.nameComparator);
        Collections.sort(list2, AppInfo.nameComparator);
        resultItems.addAll(list1);
        int offset=0;
        boolean smaller=false;
        // merge the non-letter entries into the sorted letter entries by first pinyin character
    	for(int i=0;i<list2.size();i++){
    		AppInfo appInfo=list2.get(i);
    		String hanzi=PinyinUtils.toPinyin(appInfo.getTokens());
    		
    		// Scanning resumes at offset, which grows by one for each entry examined. A later
    		// entry is therefore placed no earlier than where the previous scan stopped.
    		int j=0+offset;
    		for(;j<resultItems.size();j++){    			
    			AppInfo temp=resultItems.get(j);
    			String hanzi1=PinyinUtils.toPinyin(temp.getTokens());    			
    			offset++;
    			// The entry is inserted before the first scanned entry whose first pinyin
    			// character is greater. Example: with [a…, c…] and a "b…" entry, the scan stops at
    			// "c…" (offset 2) and inserts at index 1.
    			if(hanzi1.charAt(0)-hanzi.charAt(0)>0){
     				smaller=true;
    				break;
    			}else{
    				smaller=false;
    			}
    		}
    		// When the scan has passed the end of the list, the entry goes at j, which equals the
    		// size, so it is appended.
    		if(offset>=resultItems.size()){
    			smaller=true;
    			offset++;
    		}        		
    		if(true==smaller){
    			resultItems.add(j,list2.get(i));
    			smaller=false;
    		}
    	}
    	long endLoadTime=System.currentTimeMillis();
    	Log.i("SearchUI", "endLoadTime-startLoadTime="+"["+(endLoadTime-startLoadTime)+"] contacts.size()="+resultItems.size());
    	return resultItems;
    }
    
    /**
     * Example: "3D" becomes "#3D" and "QQ" stays unchanged. A null or empty input yields null.
     */
    private String toIndexKey(String initials) {
		if (initials != null && initials.length() > 0) {
            if((initials.charAt(0)>='a' && initials.charAt(0)<='z') || (initials.charAt(0)>='A' && initials.charAt(0)<='Z')){
            }else {
                initials = '#'+initials;
            }
		} else {
			initials = null;
		}
		return initials;
	}
    
    
	@Override
	public void onClick(View v) {
		// Clicks on the title bar also reach this method but match no case, so they do nothing.
		switch (v.getId()) {
		case R.id.content_parent:
			this.hideSearch();
			break;
		}
	}
	@Override
	public boolean onBack(Object object) {
		this.hideSearch();
		return true;
	}
}
