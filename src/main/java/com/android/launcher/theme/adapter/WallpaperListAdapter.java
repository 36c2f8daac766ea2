/*
 * Flattens grouped wallpaper data into one list of rows for a ListView with pinned section
 * headers. buildItems sorts each group's elements. It then turns every group of style 3 to 6 into
 * an optional header row, one banner row per distinct posId and one data row holding all other
 * elements. Rows go to items and headers go to groups, which setSections copies into sections.
 * getView inflates or recycles a row view by item type and sub type, sizes each image from the
 * three LayoutParams that initLayoutParams derives from the screen width, and loads its thumbnail.
 * The SectionIndexer and PinnedHeaderAdapter methods map between positions and sections by
 * matching each row's header against sections, and onScroll passes the first visible position to a
 * PinnedHeaderListView so it can ask for the header state and configure the pinned view.
 */
package com.android.launcher.theme.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.android.launcher.image.ImageOptions;
import com.android.launcher.theme.parcelable.ElemInfoParcelable;
import com.android.launcher.theme.parcelable.GroupInfosParcelable;
import com.android.launcher.theme.parcelable.GroupItemInfoParcelable;
import com.android.launcher.theme.pinnedheadlistview.PinnedHeaderAdapter;
import com.android.launcher.theme.pinnedheadlistview.PinnedHeaderListView;
import com.android.launcher.theme.sort.ElemPosComparator;
import com.android.launcher.theme.sort.GroupItemComparator;
import com.android.launcher.theme.view.CustomizeImageView;
import com.android.launcher.theme.view.banner.CircleFlowIndicator;
import com.android.launcher.theme.view.banner.ViewFlow;
import com.niuplay.launcher.R;
import com.dalnovex.launcher.util.LauncherUtilities;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Item types used throughout are 0 for a banner, 1 for a header and 2 for a data row. The adapter
 * has to be set as the list's scroll listener for the pinned header to follow scrolling.
 */
public class WallpaperListAdapter extends BaseAdapter implements AbsListView.OnScrollListener, SectionIndexer,
        PinnedHeaderAdapter {
    private static final String TAG = WallpaperListAdapter.class.getName();
    /**
     * Flattened rows in display order. getCount, getItem, getView and the section lookups all
     * index into it, and it changes only inside resetData and buildItems.
     */
    private List<ListEntry> items = new ArrayList<ListEntry>();

    /**
     * Array copy of groups, taken at the end of each buildItems that has data. It stays null until
     * then, so the section methods and getPinnedHeaderState check for null before use.
     */
    private Object sections[];
    /**
     * Every header added so far, in the order it was added. addData appends to it, so section
     * indexes grow across calls and earlier sections keep their numbers.
     */
    private ArrayList<ThemeHeaderItem> groups = new ArrayList<ThemeHeaderItem>();

    Context context;

    /**
     * Index 0 is full width, 1 is half width and 2 is a third of the width, filled by the
     * constructor. The same instances are set on many image views, so editing one resizes every
     * slot that shares it.
     */
    ArrayList<LinearLayout.LayoutParams> itemLayoutParams = new ArrayList<LinearLayout.LayoutParams>();

    @Override
    public Object getItem(int position) {
        // Delegates to getItemAt, so the result is the ListEntry row itself.
        return getItemAt(position);
    }

    public WallpaperListAdapter(Context context, GroupInfosParcelable groupInfos) {
        // The context is assigned before resetData because buildItems passes it to
        // ImageLoopAdapter for multi-element banners.
        this.context = context;
        resetData(groupInfos);
        initLayoutParams();

    }

    /**
     * Adds one LayoutParams each for 1, 2 and 3 columns. Each width is the screen width, less two
     * lateral margins and (columns - 1) spacings, divided by the column count and truncated; each
     * height is the width times a fixed ratio, also truncated. With width 1080, margin 16 and
     * spacing 8 this gives 1048 x 716, 520 x 462 and 344 x 305. A second call appends three more
     * entries, but getView reads only indexes 0 to 2.
     */
    public void initLayoutParams() {
        int screenWidth = LauncherUtilities.getScreenWidth(context);

        int lateralMargin = context.getResources().getDimensionPixelSize(R.dimen.wallpaper_padding);
        int spacing = context.getResources().getDimensionPixelSize(R.dimen.wallpaper_spacing);

        int width0 = (screenWidth - lateralMargin * 2 - spacing * (1 - 1)) / 1;
        itemLayoutParams.add(new LinearLayout.LayoutParams(width0, (int) (width0 * 0.6834f)));

        int width1 = (screenWidth - lateralMargin * 2 - spacing * (2 - 1)) / 2;
        int height1_2 = (int) (width1 * 0.889f);
        itemLayoutParams.add(new LinearLayout.LayoutParams(width1, height1_2));

        int width2 = (screenWidth - lateralMargin * 2 - spacing * (3 - 1)) / 3;
        int height2 = (int) (width2 * 0.889f);
        itemLayoutParams.add(new LinearLayout.LayoutParams(width2, height2));

    }


    /**
     * Appends to the existing entries without clearing them. The banner and data caches are local
     * to buildItems, so a posId or groupStyle repeated in a later call starts a new entry
     * instead of joining an earlier one.
     */
    public void addData(GroupInfosParcelable groupInfos) {
        Log.d(TAG, " addDataToListView");
        buildItems(groupInfos);
        notifyDataSetChanged(); // make sure the listView knows we've changed the data
    }

    /**
     * Sorts the groups, then each group's elements, in place on the caller's lists, so the
     * parcelable passed in comes back reordered. Null groups and null element lists are skipped,
     * not removed.
     */
    private void sortGroups(GroupInfosParcelable groupInfos) {
        if (groupInfos == null || groupInfos.groupItems == null || groupInfos.groupItems.size() == 0) {
            return;
        }

        Collections.sort(groupInfos.groupItems, new GroupItemComparator());
        int len = groupInfos.groupItems.size();
        for (int i = 0; i < len; i++) {
            GroupItemInfoParcelable groupItemInfo = groupInfos.groupItems.get(i);
            if (groupItemInfo == null || groupItemInfo.elemInfos == null) {
                continue;
            }
            Collections.sort(groupItemInfo.elemInfos, new ElemPosComparator());
        }
    }

    /**
     * Clears all rows, headers and sections before rebuilding, unlike addData, which appends.
     * sections is rebuilt only when groupInfos has groups, so an empty input leaves it null.
     */
    private void resetData(GroupInfosParcelable groupInfos) {
        sections = null;
        groups.clear();
        items.clear();
        buildItems(groupInfos);
    }

    /**
     * Appends rows for groupInfos to items and headers to groups, then refreshes sections. For
     * each accepted group it adds an optional header, then for each element either finds or
     * creates the banner row for its posId or the single data row. It then sets banner sub types
     * and swaps a header that is directly followed by a banner. Example: elements of showType 1,
     * 0, 1, 0 whose banners share one posId give header, banner, data, and the swap turns that
     * into banner, header, data.
     */
    private void buildItems(GroupInfosParcelable groupInfos) {
        if (groupInfos == null || groupInfos.groupItems == null || groupInfos.groupItems.size() == 0) {
            return;
        }

        sortGroups(groupInfos);

        // Both maps are cleared at the start of each accepted group, so rows are merged only
        // within one group.
        Map<Object, ListEntry> adBanners = new HashMap<Object, ListEntry>();
        Map<Integer, ListEntry> adDatas = new HashMap<Integer, ListEntry>();

        int groupSize = groupInfos.groupItems.size();
        for (int i = 0; i < groupSize; i++) { // 遍历分组
            GroupItemInfoParcelable groupItemInfoParcelable = groupInfos.groupItems.get(i);
            // Null groups and groups without an element list add nothing, not even a header.
            if (groupItemInfoParcelable == null || groupItemInfoParcelable.elemInfos == null) {
                continue;
            }
            Log.e(TAG, " i = " + i + " groupItemInfoParcelable.mShowStandard =" + groupItemInfoParcelable.groupStyle);

            // 只接受规格 3~6: only those have a row layout
            if (groupItemInfoParcelable.groupStyle == 3 || groupItemInfoParcelable.groupStyle == 4 || groupItemInfoParcelable.groupStyle == 5 || groupItemInfoParcelable.groupStyle == 6) {
                // Index of this group's first new row, used by the header and banner swap below.
                int currentSize = items.size();
                adDatas.clear();
                adBanners.clear();

                // 先判断是否标题
                ThemeHeaderItem cur_group_header = null;
                // && binds tighter than ||, so a header is made for groupShowType 1 when
                // layoutType is 1, or when layoutType is 2 and items is still empty. With
                // layoutType 2, later groups get a null header, so their rows belong to no
                // section.
                if (1 == groupItemInfoParcelable.groupShowType && (2 == groupInfos.layoutType && 0 >= items.size() || 1 == groupInfos.layoutType)) { // 新分组，则添加主题标题
                    cur_group_header = new ThemeHeaderItem(groupItemInfoParcelable.groupId);
                    cur_group_header.title = groupItemInfoParcelable.groupName;
                    try {
                        Log.d(TAG, "groupItemInfoParcelable.groupTitleColor = " + groupItemInfoParcelable.groupTitleColor);
                        if (null != groupItemInfoParcelable.groupTitleColor) {
                            // Color.parseColor throws IllegalArgumentException for text it cannot
                            // read, which the catch below turns into the fallback colour.
                            cur_group_header.color = Color.parseColor(groupItemInfoParcelable.groupTitleColor);
                        }
                    } catch (Exception e) {
                        Log.d(TAG, "parseColor Exception groupItemInfoParcelable.groupTitleColor = " + groupItemInfoParcelable.groupTitleColor);
                        // An unparseable groupTitleColor falls back to a fixed colour. A null
                        // colour leaves color unchanged.
                        cur_group_header.color = Color.parseColor("#66000000");
                    }
                    cur_group_header.subtitle = groupItemInfoParcelable.groupPublishTime;
                    cur_group_header.description = groupItemInfoParcelable.groupDesc;
                    // The header is both a row and a section, and the rows built next refer back
                    // to it through setHeader.
                    items.add(cur_group_header);

                    // header - ele - header - ele; 所以只需groups添加header
                    // see getPositionForSection/getSectionForPosition
                    groups.add(cur_group_header);
                }

                // 处理eles
                int eleSize = groupItemInfoParcelable.elemInfos.size();
                for (int j = 0; j < eleSize; j++) {
                    ElemInfoParcelable elemInfoParcelable = groupItemInfoParcelable.elemInfos.get(j);
                    // Null elements are skipped without creating a row.
                    if (null == elemInfoParcelable) {
                        continue;
                    }

                    ListEntry item = null;
                    // Banner elements with the same posId share one BannerItem. posIds A, B, A
                    // give two banner rows, the first holding two elements, placed in the order
                    // they were first met.
                    if (1 == (elemInfoParcelable.showType)) { // ad banner
                        if (!adBanners.containsKey(elemInfoParcelable.posId)) {
                            item = new BannerItem();
                            ((BannerItem) item).setPosId(elemInfoParcelable.posId);
                            ((BannerItem) item).setHeader(cur_group_header);
                            items.add(item);
                            adBanners.put(elemInfoParcelable.posId, item);
                        } else {
                            // A later element with the same posId reuses the first BannerItem of
                            // this group.
                            item = adBanners.get(elemInfoParcelable.posId);
                        }
                    } else { // 非ad banner
                        // The key is the group's groupStyle, which is the same for every element
                        // of the group. So all non-banner elements of a group end up in one
                        // ThemeDataItem, whose sub type picks the 3-, 4-, 5- or 6-slot layout.
                        if (!adDatas.containsKey(groupItemInfoParcelable.groupStyle)) {
                            item = new ThemeDataItem();
                            ((ThemeDataItem) item).setSubType(groupItemInfoParcelable.groupStyle);
                            ((ThemeDataItem) item).setHeader(cur_group_header);
                            items.add(item);
                            adDatas.put(groupItemInfoParcelable.groupStyle, item);
                        } else {
                            item = adDatas.get(groupItemInfoParcelable.groupStyle);
                        }

                    }

                    if (null == item) {
                        throw new RuntimeException("addListItem null == item exception !");
                    }

                    // The element is added to the row that was found or created. Data rows take it
                    // directly, and banners take it once their posId is found in the cache.
                    switch (item.getItemType()) {
                        case 2: // data
                            ((ThemeDataItem) item).items.add(elemInfoParcelable);
                            break;
                        case 0: { // banner
                            BannerItem banner_ad_temp = (BannerItem) item;
                            if (!adBanners.containsKey(elemInfoParcelable.posId)) { // banner没缓存到，重新处理当前ele
                                Log.e(TAG, "addListItem ItemADBanner continue create_data ");
                                j--;
                                break;
                            } else {
                                banner_ad_temp.items.add(elemInfoParcelable);
                            }
                        }
                        break;
                        default:
                            break;
                    }

                }

                // A banner of several items flips through them; a single item is one picture.
                for (ListEntry banner : adBanners.values()) {
                    BannerItem bannerItem = (BannerItem) banner;
                    // The cast holds because adBanners stores only BannerItem instances. A banner
                    // of one element keeps the sub type BannerItem gives it.
                    if (bannerItem.items.size() > 1) {
                        bannerItem.subType = 1;
                        // The loop adapter is made once here and reused on every bind of this
                        // banner row.
                        bannerItem.adapter = new ImageLoopAdapter(context, bannerItem.items, true);
                    }
                }

                // 标题后紧跟banner时，将banner移到标题前
                if (currentSize + 1 < items.size() && (1 == items.get(currentSize).getItemType()) && (0 == items.get(currentSize + 1).getItemType())) {
                    // Example: rows header, banner, data at positions 10 to 12 become banner,
                    // header, data.
                    ListEntry temp = items.get(currentSize);
                    items.set(currentSize, items.get(currentSize + 1));
                    items.set(currentSize + 1, temp);
                }
            } else {
                // Groups of another style are dropped. They add no entries and no
                // section.
                Log.e(TAG, "\u4e0b\u53d1\u7684\u6570\u636e\u89c4\u683c\u9519\u8bef ! \u89c4\u683c\u4e2a\u6570: "
                        + groupItemInfoParcelable.groupStyle);
            }
        }
        // Runs once per buildItems with every header so far, replacing the previous array.
        setSections(groups);
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows report disabled, so taps on them are ignored. position must lie within
        // items, or get throws.
        if (items.get(position).getItemType() == 1)
            return false; // Item headers not clickable
        return true;
    }

    @Override
    public int getCount() {
        // Counts every row, whether header, banner or data.
        return items != null ? items.size() : 0;
    }

    public ListEntry getItemAt(int position) {
        if (null != items) {
            return items.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they change when rows are inserted or swapped.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ListEntry listEntry = items.get(position);
        int itemType = listEntry.getItemType();

        TitleHolder thTitle = null;
        AdBannerHolder thAdBanner = null;
        SingleGroupHolder thSingleGroup = null;
        TripleGroupHolder thTripleGroup = null;
        QuadImageViewHolder thQuadImageView = null;
        QuintImageViewHolder thQuintImageView = null;
        SixGroupHolder thSixGroup = null;

        // A recycled view is reused only when its stored item type and sub type both match.
        // Banners store getSubType() as the sub type, data rows store groupStyle, and headers
        // store null. A header view's null sub type is never unboxed, because any non-header entry
        // fails the type comparison first.
        if (view == null
                || ((Integer) view.getTag(R.id.tag_key_waterfall_list_item_type) != itemType)
                || ((listEntry instanceof ThemeDataItem) && (((ThemeDataItem) listEntry).getSubType() != (Integer) view.getTag(R.id.tag_key_waterfall_list_item_sub_type)))
                || ((listEntry instanceof BannerItem) && (((BannerItem) listEntry).getSubType() != (Integer) view.getTag(R.id.tag_key_waterfall_list_item_sub_type)))) {
            switch (itemType) {
                case 1: { // title
                    thTitle = new TitleHolder();
                    view = LayoutInflater.from(context).inflate(
                            R.layout.theme_item_online_wallpaper_header, null);
                    thTitle.rootView = view.findViewById(R.id.rootLayout);
                    thTitle.titleView = (TextView) view
                            .findViewById(R.id.tvHeader);
                    thTitle.subtitleView = (TextView) view.findViewById(R.id.tvDate);

                    // Header views store a null sub type, which the reuse check above never
                    // compares.
                    view.setTag(R.id.tag_key_waterfall_list_item_sub_type, null);
                    view.setTag(R.id.tag_key_waterfall_list_item_view_reference, thTitle);
                }
                break;

                case 0: { // banner
                    BannerItem bannerItem = (BannerItem) listEntry;
                    // A banner with sub type 0 shows a single image. Sub type 1 shows a ViewFlow
                    // carousel with its CircleFlowIndicator.
                    switch (bannerItem.getSubType()) {
                        case 0: {
                            thSingleGroup = new SingleGroupHolder();
                            view = LayoutInflater.from(context).inflate(R.layout.theme_online_wallpaper_item_ad_banner, null);
                            thSingleGroup.rootView = view.findViewById(R.id.rootLayout);
                            thSingleGroup.group.image = (ImageView) view.findViewById(R.id.ivThemePic);
                            view.setTag(R.id.tag_key_waterfall_list_item_view_reference, thSingleGroup);
                        }
                        break;
                        case 1: {
                            thAdBanner = new AdBannerHolder();
                            view = LayoutInflater.from(context).inflate(R.layout.theme_item_theme_ad_banner, null);
                            thAdBanner.rootView = view.findViewById(R.id.rootLayout);
                            thAdBanner.viewFlow = (ViewFlow) view.findViewById(R.id.viewflow);
                            thAdBanner.indicator = (CircleFlowIndicator) view.findViewById(R.id.viewflowindic);

                            view.setTag(R.id.tag_key_waterfall_list_item_view_reference, thAdBanner);
                        }
                        break;
                        default:
                            break;
                    }
                    // The sub type tag records which banner layout was inflated, so the reuse
                    // check can tell a single picture from a carousel.
                    view.setTag(R.id.tag_key_waterfall_list_item_sub_type, bannerItem.getSubType());
                }
                break;

                case 2: { // data
                    // A data row's sub type is its group's groupStyle, which buildItems only lets
                    // through for 3 to 6.
                    int subType = ((ThemeDataItem) listEntry).getSubType();
                    switch (subType) {
                        case 3: {
                            thTripleGroup = new TripleGroupHolder();
                            // The slot ids are looked up in order, so slot i of the holder is
                            // always ivThemePic(i+1); the other data layouts follow the same
                            // pattern.
                            int[] res = new int[3];
                            res[0] = R.id.ivThemePic1;
                            res[1] = R.id.ivThemePic2;
                            res[2] = R.id.ivThemePic3;
                            view = LayoutInflater.from(context).inflate(R.layout.theme_item_online_wapaper_data_first, null);
                            thTripleGroup.rootView = view.findViewById(R.id.rootLayout);

                            for (int i = 0; i < 3; i++) {
                                thTripleGroup.groups[i].image = (ImageView) view.findViewById(res[i]);
                            }
                            view.setTag(R.id.tag_key_waterfall_list_item_view_reference, thTripleGroup);
                        }
                        break;
                        case 4: {
                            thQuadImageView = new QuadImageViewHolder();
                            int[] res = new int[4];
                            res[0] = R.id.ivThemePic1;
                            res[1] = R.id.ivThemePic2;
                            res[2] = R.id.ivThemePic3;
                            res[3] = R.id.ivThemePic4;
                            view = LayoutInflater.from(context).inflate(R.layout.theme_item_online_wapaper_data_second, null);
                            thQuadImageView.rootView = view.findViewById(R.id.rootLayout);

                            for (int i = 0; i < 4; i++) {
                                thQuadImageView.holders[i].image = (ImageView) view.findViewById(res[i]);
                            }
                            view.setTag(R.id.tag_key_waterfall_list_item_view_reference, thQuadImageView);
                        }
                        break;
                        case 5: {
                            thQuintImageView = new QuintImageViewHolder();
                            int[] res = new int[5];
                            res[0] = R.id.ivThemePic1;
                            res[1] = R.id.ivThemePic2;
                            res[2] = R.id.ivThemePic3;
                            res[3] = R.id.ivThemePic4;
                            res[4] = R.id.ivThemePic5;
                            view = LayoutInflater.from(context).inflate(R.layout.theme_item_online_wapaper_data_third, null);
                            thQuintImageView.rootView = view.findViewById(R.id.rootLayout);

                            for (int i = 0; i < 5; i++) {
                                thQuintImageView.holders[i].image = (ImageView) view.findViewById(res[i]);
                            }
                            view.setTag(R.id.tag_key_waterfall_list_item_view_reference, thQuintImageView);
                        }
                        break;
                        case 6: {
                            thSixGroup = new SixGroupHolder();
                            int[] res = new int[6];
                            res[0] = R.id.ivThemePic1;
                            res[1] = R.id.ivThemePic2;
                            res[2] = R.id.ivThemePic3;
                            res[3] = R.id.ivThemePic4;
                            res[4] = R.id.ivThemePic5;
                            res[5] = R.id.ivThemePic6;
                            view = LayoutInflater.from(context).inflate(R.layout.theme_item_online_wapaper_data_fourth, null);
                            thSixGroup.rootView = view.findViewById(R.id.rootLayout);

                            for (int i = 0; i < 6; i++) {
                                thSixGroup.groups[i].image = (ImageView) view.findViewById(res[i]);
                            }
                            view.setTag(R.id.tag_key_waterfall_list_item_view_reference, thSixGroup);
                        }
                        break;
                        default:
                            break;
                    }
                    view.setTag(R.id.tag_key_waterfall_list_item_sub_type, subType);
                }
                break;
                default:
                    break;
            }
            // The item type tag is written last, for every new view, and is the first thing the
            // reuse check reads.
            view.setTag(R.id.tag_key_waterfall_list_item_type, itemType);
        } else {
            // 复用convertView中保存的holder
            switch (itemType) {
                // The holder casts match, because the reuse check has already confirmed that the
                // tags equal this row's type and sub type.
                case 0:
                    switch (((BannerItem) listEntry).getSubType()) {
                        case 0:
                            thSingleGroup = (SingleGroupHolder) view.getTag(R.id.tag_key_waterfall_list_item_view_reference);
                            break;
                        case 1:
                            thAdBanner = (AdBannerHolder) view.getTag(R.id.tag_key_waterfall_list_item_view_reference);
                            break;
                        default:
                            break;
                    }
                    break;
                case 1:
                    thTitle = (TitleHolder) view.getTag(R.id.tag_key_waterfall_list_item_view_reference);
                    break;
                case 2:
                    switch (((ThemeDataItem) listEntry).getSubType()) {
                        case 3:
                            thTripleGroup = (TripleGroupHolder) view.getTag(R.id.tag_key_waterfall_list_item_view_reference);
                            break;
                        case 4:
                            thQuadImageView = (QuadImageViewHolder) view.getTag(R.id.tag_key_waterfall_list_item_view_reference);
                            break;
                        case 5:
                            thQuintImageView = (QuintImageViewHolder) view.getTag(R.id.tag_key_waterfall_list_item_view_reference);
                            break;
                        case 6:
                            thSixGroup = (SixGroupHolder) view.getTag(R.id.tag_key_waterfall_list_item_view_reference);
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
        switch (itemType) {
            case 1: {
                ThemeHeaderItem groupHDItem = (ThemeHeaderItem) listEntry;
                if (groupHDItem.title != null) {
                    // A group without a date shows none, as the pinned header does.
                    String date = null != groupHDItem.subtitle ? formatDate(parseDate(groupHDItem.subtitle)) : null;
                    // parseDate returns null for an unparseable subtitle and formatDate turns null
                    // into null, so a malformed date also shows no text.
                    thTitle.subtitleView.setText(date);
                    thTitle.titleView.setText(groupHDItem.title);
                    thTitle.titleView.setTextColor(groupHDItem.color);
                }
            }
            break;

            case 0: {
                BannerItem bannerItem = (BannerItem) listEntry;

                switch (bannerItem.getSubType()) {
                    case 0: {
                        // A single-picture banner uses the full-width size and shows only the
                        // banner's first element.
                        thSingleGroup.group.image.setLayoutParams(itemLayoutParams.get(0));
                        loadImage(bannerItem.items.get(0), (CustomizeImageView) thSingleGroup.group.image);
                    }
                    break;

                    case 1: {
                        // The carousel adapter gets the full-width size on each bind. The ViewFlow
                        // is then reset to the first page and its auto-advance timer restarted
                        // with a span of 4500, so a banner scrolled back into view starts again
                        // from its first picture.
                        bannerItem.adapter.setItemLayoutParams(itemLayoutParams.get(0));
                        thAdBanner.viewFlow.setAdapter(bannerItem.adapter);
                        thAdBanner.viewFlow.setSideBuffer(3);
                        thAdBanner.viewFlow.setFlowIndicator(thAdBanner.indicator);
                        thAdBanner.viewFlow.setTimeSpan(4500L);
                        thAdBanner.viewFlow.setSelection(0);
                        thAdBanner.viewFlow.startAutoFlowTimer();
                    }
                    break;
                }
            }
            break;

            case 2: {
                ThemeDataItem dataItem = (ThemeDataItem) listEntry;
                switch (dataItem.getSubType()) {
                    // Layout: the first image spans the full width and the other two are half
                    // width. Elements beyond the slot count are not shown, and slots beyond
                    // items.size() are hidden, so a recycled row shows none of its old pictures.
                    case 3: {
                        int maxcount_ad = dataItem.items.size();
                        showSlots(thTripleGroup.groups, maxcount_ad);

                        for (int i = 0; i < maxcount_ad && i < thTripleGroup.groups.length; i++) {
                            if (i == 0) {
                                thTripleGroup.groups[i].image.setLayoutParams(itemLayoutParams.get(0));
                            } else {
                                thTripleGroup.groups[i].image.setLayoutParams(itemLayoutParams.get(1));
                            }

                            loadImage(dataItem.items.get(i), (CustomizeImageView) thTripleGroup.groups[i].image);
                        }
                    }
                    break;

                    // Four slots: the first at full width and the other three at a third of the
                    // width, 1048 and then 344 with the widths of the earlier example.
                    case 4: {
                        int maxcount_ad = dataItem.items.size();
                        showSlots(thQuadImageView.holders, maxcount_ad);

                        for (int i = 0; i < maxcount_ad && i < thQuadImageView.holders.length; i++) {
                            if (i == 0) {
                                thQuadImageView.holders[i].image.setLayoutParams(itemLayoutParams.get(0));
                            } else {
                                thQuadImageView.holders[i].image.setLayoutParams(itemLayoutParams.get(2));
                            }
                            loadImage(dataItem.items.get(i), (CustomizeImageView) thQuadImageView.holders[i].image);
                        }
                    }
                    break;

                    // Five slots: the first two at half width and the last three at a third, 520
                    // and 344 in the earlier example.
                    case 5: {
                        int maxcount_ad = dataItem.items.size();
                        showSlots(thQuintImageView.holders, maxcount_ad);

                        for (int i = 0; i < maxcount_ad && i < thQuintImageView.holders.length; i++) {
                            if (i < 2) {
                                thQuintImageView.holders[i].image.setLayoutParams(itemLayoutParams.get(1));
                            } else {
                                thQuintImageView.holders[i].image.setLayoutParams(itemLayoutParams.get(2));
                            }
                            loadImage(dataItem.items.get(i), (CustomizeImageView) thQuintImageView.holders[i].image);
                        }
                    }
                    break;

                    // Six slots: one at full width, then two at half width, then three at a third
                    // of the width.
                    case 6: {
                        int maxcount_ad = dataItem.items.size();
                        showSlots(thSixGroup.groups, maxcount_ad);

                        for (int i = 0; i < maxcount_ad && i < thSixGroup.groups.length; i++) {
                            if (i == 0) {
                                thSixGroup.groups[i].image.setLayoutParams(itemLayoutParams.get(0));
                            } else if (i < 3) {
                                thSixGroup.groups[i].image.setLayoutParams(itemLayoutParams.get(1));
                            } else {
                                thSixGroup.groups[i].image.setLayoutParams(itemLayoutParams.get(2));
                            }
                            loadImage(dataItem.items.get(i), (CustomizeImageView) thSixGroup.groups[i].image);
                        }
                    }
                    break;
                }
            }
            break;

            default:
                break;
        }

        return view;
    }

    /**
     * Shows the first count slots of a row and hides the others.
     */
    private static void showSlots(ImageHolder[] slots, int count) {
        // A count above slots.length shows every slot, and zero hides all of them. A count of 2
        // over three slots gives VISIBLE, VISIBLE, GONE.
        for (int i = 0; i < slots.length; i++) {
            slots[i].image.setVisibility(i < count ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The thumbnail URL is kept as the view's tag, so rebinding the same element does not restart
     * the load. A different URL replaces the tag before the request is made. elemPic must hold
     * at least one entry. The colour stays white when elemHue is null or cannot be parsed. The colour
     * and both URLs go to ThumbImageListener.
     */
    public void loadImage(ElemInfoParcelable dataItem, CustomizeImageView imageView) {
        String thumbImgUrl = dataItem.elemThumbPic;
        // elemPic[0] is read before the tag check, so it is read on every bind, even when the load
        // is skipped.
        String originalImgUrl = dataItem.elemPic[0];

        // The tag is compared through its string form, and a view with a null tag always loads.
        if (null == imageView.getTag() || !imageView.getTag().toString().equals(thumbImgUrl)) {
            // A recycled view drops the picture and the tap of its old element until the new
            // one has loaded.
            imageView.setImageDrawable(null);
            imageView.setOnClickListener(null);

            imageView.setTag(thumbImgUrl);
            int color = Color.WHITE;
            try {
                // A null elemHue keeps white without parsing. An unreadable one makes parseColor
                // throw, which is swallowed, so the colour stays white.
                color = null != dataItem.elemHue ? Color.parseColor(dataItem.elemHue) : color;
            } catch (Exception e) {
            }

            ImageLoader.getInstance().displayImage(thumbImgUrl, imageView, ImageOptions.displayOptions,
                    new ThumbImageListener(this, imageView, color, dataItem, thumbImgUrl, originalImgUrl));

        }
    }


    /**
     * toArray copies the list, so headers added to groups later are not in sections until the next
     * call.
     */
    public void setSections(ArrayList<ThemeHeaderItem> array) {
        this.sections = array.toArray();
    }

    @Override
    public int getSectionForPosition(int position) {
        if (null == sections || 0 == sections.length ||
                null == (items) || 0 >= (items.size()) || 0 > position || position > items.size() - 1) {
            return -1;
        }

        ListEntry listEntry = items.get(position);
        if (listEntry == null) {
            return -1;
        }

        int group_count = sections.length; // sections不是null，则肯定有数据，这里避免个for外if
        switch (listEntry.getItemType()) {
            case 1: {
                ThemeHeaderItem title = (ThemeHeaderItem) listEntry;
                for (int i = 0; i < group_count; i++)
                    if (((ThemeHeaderItem) sections[i]).groupId == title.groupId
                            || sections[i] == title)
                        return i;
            }
            break;
            case 2: {
                ThemeDataItem data = (ThemeDataItem) listEntry;
                if (data.header == null)
                    return -1;
                for (int i = 0; i < group_count; i++)
                    if (((ThemeHeaderItem) sections[i]).groupId == (data.header.groupId)
                            || sections[i] == data.header)
                        return i;
            }
            break;

            case 0: {
                BannerItem data = (BannerItem) listEntry;
                if (data.header == null)
                    return -1;
                for (int i = 0; i < group_count; i++)
                    if (((ThemeHeaderItem) sections[i]).groupId == (data.header.groupId)
                            || sections[i] == data.header)
                        return i;
            }
            break;

            default:
                break;
        }

        return -1;
    }

    @Override
    public int getPositionForSection(int section) {
        if (null == sections || 0 == sections.length ||
                null == (items) || 0 >= (items.size()) || 0 > section || section > sections.length - 1) {
            return -1;
        }

        ListEntry listEntry = null;
        int size = items.size();
        for (int i = 0; i < size; i++) {
            listEntry = items.get(i);
            if (listEntry == null) {
                continue;
            }

            switch (listEntry.getItemType()) {
                case 1: {
                    ThemeHeaderItem title = (ThemeHeaderItem) listEntry;
                    if (((ThemeHeaderItem) sections[section]).groupId == (title.groupId)
                            || sections[section] == title) {
                        return i;
                    }
                }
                break;
                case 2: {
                    ThemeDataItem data = (ThemeDataItem) listEntry;
                    if (data.header == null) {
                        // A headerless entry belongs to no section; the search goes on.
                        continue;
                    }
                    if (((ThemeHeaderItem) sections[section]).groupId == (data.header.groupId)
                            || sections[section] == data.header) {
                        return i;
                    }
                }
                break;
                case 0: {
                    BannerItem data = (BannerItem) listEntry;
                    if (data.header == null) {
                        // A headerless entry belongs to no section; the search goes on.
                        continue;
                    }
                    if (((ThemeHeaderItem) sections[section]).groupId == (data.header.groupId)
                            || sections[section] == data.header) {
                        return i;
                    }
                }
                break;
                default:
                    break;
            }
        }

        return -1;
    }

    @Override
    public Object[] getSections() {
        return sections;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Only a PinnedHeaderListView is told about scrolling; other list types get no pinned
        // header update.
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).updatePinnedHeader(firstVisibleItem);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public int getPinnedHeaderState(int position) {
        if (getCount() == 0
                || this.sections == null
                || (this.sections != null && this.sections.length <= 0)) {
            return 0; // 不显示
        }

        if (position < 0) {
            return 0;
        }

        for (int i = this.getSectionForPosition(position) + 1; i < this
                .getSections().length; i++) {
            int pos = this.getPositionForSection(i);
            if (pos != -1) {
                if (position == pos - 1) { // 当前item是下一个section之前的最后一个item
                    return 2; // 代表的是推挤的状态了
                }
            }
        }

        return 1; // 代表是显示的开始状态了
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        final int section = getSectionForPosition(position);
        // sections is not null here, because getSectionForPosition returns -1 whenever it is.
        if (0 > section || section > sections.length - 1) {
            return;
        }

        int screenWidth = LauncherUtilities.getScreenWidth(context);
        ThemeHeaderItem curGroup = (ThemeHeaderItem) this.getSections()[section];
        String title = curGroup.title;
        TextView textView = (TextView) header.findViewById(R.id.tvHeader);
        TextView dateView = (TextView) header.findViewById(R.id.tvDate);

        int dateWidth = 0;
        if (null != curGroup.subtitle) {
            dateWidth = measureTextWidth(curGroup.subtitle, new Paint());
            dateView.setMinWidth(dateWidth);

            Calendar calendar = parseDate(curGroup.subtitle);
            dateView.setText(formatDate(calendar));
        }

        textView.setMinWidth(screenWidth - dateWidth);
        if (curGroup.title != null) {
            textView.setText(title);
        }
        textView.setTextColor(curGroup.color);
        textView.setVisibility(View.VISIBLE);
        dateView.setVisibility(View.VISIBLE);
    }

    /*
     * 日期格式:yyyyMMddHHmmss, 解析为Calendar对象, 解析失败返回null
     */
    public static Calendar parseDate(String str) {
        String formatStr = "yyyyMMddHHmmss";
        Date date = null;
        Calendar calendar = null;
        // A new SimpleDateFormat is made on each call, so no formatter is shared between calls.
        // The Calendar uses the default time zone and locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat(formatStr);
        try {
            date = dateFormat.parse(str);
            calendar = Calendar.getInstance();
            calendar.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
            Log.d(TAG, "ParseException str = " + str);
        }
        return calendar;
    }

    /**
     * Builds text of the form "Mon d,yyyy", with an English month abbreviation, an unpadded day
     * and no space after the comma. Calendar.MONTH counts from 0, hence the + 1. A null calendar
     * gives null.
     */
    public static String formatDate(Calendar calendar) {
        if (null == calendar) {
            return null;
        }

        String monStr = "";
        switch (calendar.get(Calendar.MONTH) + 1) {
            case 1:
                monStr = "Jan";
                break;
            case 2:
                monStr = "Feb";
                break;
            case 3:
                monStr = "Mar";
                break;
            case 4:
                monStr = "Apr";
                break;
            case 5:
                monStr = "May";
                break;
            case 6:
                monStr = "Jun";
                break;
            case 7:
                monStr = "Jul";
                break;
            case 8:
                monStr = "Aug";
                break;
            case 9:
                monStr = "Sep";
                break;
            case 10:
                monStr = "Oct";
                break;
            case 11:
                monStr = "Nov";
                break;
            case 12:
                monStr = "Dec";
                break;
            default:
                break;
        }
        return monStr + " " + calendar.get(Calendar.DAY_OF_MONTH) + ","
                + calendar.get(Calendar.YEAR);
    }

    // 测量date字符串渲染宽度
    private int measureTextWidth(String text, Paint paint) {
        float textWidth = 0;
        textWidth = Math.max(paint.measureText(text), textWidth);

        // Adding 0.5 before the cast rounds to the nearest pixel: 57.4 gives 57 and 57.6 gives 58.
        // The clamp below keeps the result at zero or more.
        int width = (int) (textWidth + 0.5); // round
        if (width < 0) {
            width = 0;
        }
        return width;
    }

}
