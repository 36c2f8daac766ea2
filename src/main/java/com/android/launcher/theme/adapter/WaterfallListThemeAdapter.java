/*
 * Turns paged group data into a flat list of rows for a list view: headers (type 1), ad banners
 * (type 0) and data rows (type 2, subtype 2) of up to two elements. Each page goes through
 * addListItem. It sorts the groups and their elements, then moves an element from the new page's
 * first group into an odd last row left by the previous page. Finally it walks the groups and
 * packs their elements into rows. getCount holds back an odd last data row until setLastPageLoaded
 * is called. getView inflates or reuses views keyed by the item type and subtype stored in view
 * tags. Card and banner sizes are computed once from the screen width, and images load through the
 * universal image loader, skipped when a view already shows the same URL.
 */
package com.android.launcher.theme.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.launcher.image.ImageOptions;
import com.android.launcher.theme.parcelable.ElemInfoParcelable;
import com.android.launcher.theme.parcelable.GroupInfosParcelable;
import com.android.launcher.theme.parcelable.GroupItemInfoParcelable;
import com.android.launcher.theme.sort.ElemPosComparator;
import com.android.launcher.theme.sort.GroupItemComparator;
import com.android.launcher.theme.view.CustomizeImageView;
import com.android.launcher.theme.view.banner.CircleFlowIndicator;
import com.android.launcher.theme.view.banner.ViewFlow;
import com.niuplay.launcher.R;
import com.dalnovex.launcher.util.LauncherUtilities;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 瀑布流适配器 分几个模块，广告模块和
 */
public class WaterfallListThemeAdapter extends BaseAdapter {
    private static final String TAG = WaterfallListThemeAdapter.class.getName();

    private Resources resources = null;
    Context context;
    /**
     * Rows in display order; getView, getCount and isEnabled all index straight into this list.
     */
    private List<ListItem> itemList = null;

    /**
     * Index 0 is the half-width card size used by data rows and index 1 the full-width size used
     * by banners; getView reads only these two.
     */
    ArrayList<LinearLayout.LayoutParams> layoutParams = new ArrayList<LinearLayout.LayoutParams>();

    /** Set once a page has come back empty: no later page can fill an odd last row. */
    private boolean lastPageLoaded = false;

    public WaterfallListThemeAdapter(Context context, GroupInfosParcelable groupInfosParcelable) {
        itemList = new ArrayList<ListItem>();
        this.context = context;
        this.resources = context.getResources();
        // setData only fills itemList, and the layout params are first read in getView, so
        // computing them afterwards is enough.
        setData(groupInfosParcelable);
        initLayoutParams();
    }

    /**
     * Calling this again appends more entries, but getView reads only indexes 0 and 1, so the
     * first computed sizes stay in use.
     */
    public void initLayoutParams() {
        int screenWidth = LauncherUtilities.getScreenWidth(context);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.wallpaper_padding);
        // Two cards share the width left after three paddings: with a 1080 px screen and 30 px
        // padding, (1080 - 90) / 2 = 495 px wide and (int) (495 * 1.64) = 811 px tall.
        int width = (screenWidth - padding * 3) / 2;
        layoutParams.add(new LinearLayout.LayoutParams(
                width,
                (int) (width * 1.64f)));
        // A banner spans the whole screen: 1080 px wide gives (int) (1080 * 0.76) = 820 px tall.
        layoutParams.add(new LinearLayout.LayoutParams(
                screenWidth,
                (int) (screenWidth * 0.76f)));
    }

    /**
     * Appends a further page without clearing; before the new rows are built, the gap fill may
     * move one element of the new page into the current last row.
     */
    public void addDataToListView(GroupInfosParcelable groupInfosParcelable) {
        Log.d(TAG, " addDataToListView");
        addListItem(groupInfosParcelable);
        notifyDataSetChanged();
    }

    /**
     * The server has no more pages, so an odd last row is shown as it is.
     */
    public void setLastPageLoaded() {
        lastPageLoaded = true;
        // The count grows by one when a held-back odd row becomes visible, so the list must
        // refresh.
        notifyDataSetChanged();
    }

    /**
     * Logs each row's toString for debugging; it changes no state.
     */
    private void printItemList(){
        int ilength = itemList.size();
        Log.d(TAG, " printItemList mItemList ilength = " + ilength);
        for(int i = 0; i < ilength; i++){
            ListItem lstItem = itemList.get(i);
            if(null == lstItem){
                Log.d(TAG, " mItemList item == null i == " + i);
                continue;
            }
            Log.d(TAG, " mItemList i == " + i + " item = " + lstItem.toString());
        }
    }

    /**
     * Sorts in place: groups by GroupItemComparator, then each group's elements by
     * ElemPosComparator. This order decides which group is first and which element the gap fill
     * takes. A null or empty page is left untouched.
     */
    private void sortGroups(GroupInfosParcelable groupInfosParcelable) {
        if (null == groupInfosParcelable || null == groupInfosParcelable.groupItems ||
                0 == groupInfosParcelable.groupItems.size()) {
            return;
        }

        Collections.sort(groupInfosParcelable.groupItems, new GroupItemComparator());
        int itemsLen = groupInfosParcelable.groupItems.size();
        for (int k = 0; k < itemsLen; k++) {
            GroupItemInfoParcelable itemParcelable = groupInfosParcelable.groupItems.get(k);
            // Null groups and groups without an element list are skipped here, and addListItem
            // skips them too.
            if (null != itemParcelable && null != itemParcelable.elemInfos) {
                Collections.sort(itemParcelable.elemInfos, new ElemPosComparator());
            }
        }
    }

    /*
    *  -----逻辑------
    *   上一次最后一条数据项为单数时，从新数据的第一组取元素往上补齐空位
    *
    * */
    private void fillLastGroupItemGap(GroupInfosParcelable groupInfosParcelable){
        // Maps a group index to a map of element index to element, holding the picks for the gap.
        // The loop below only ever enters group 0.
        HashMap<Integer, HashMap<Integer, ElemInfoParcelable>> gap_GroupItem_elemParcelables = new HashMap<Integer, HashMap<Integer, ElemInfoParcelable>>();
        HashMap<Integer, ElemInfoParcelable> groupItemTmpParcelables = null;
        gap_GroupItem_elemParcelables.clear();

        ListItem lastItem = null;
        ElementDataItem lastItemData = null;
        int iCntFillGap = 0;
        int iItemsLen = itemList.size();
        // An empty list means this is the first page, so there is no earlier row to complete.
        if(iItemsLen <= 0){
            Log.d(TAG, "fillLastGroupItemGap mItemList.size( ) <= 0  第一次初始化，不需要补位");
            return;
        }

        lastItem = itemList.get(iItemsLen - 1);
        // Only a data row of subtype 2 can leave a gap; headers and banners never need filling.
        // Rows are packed two at a time, so an odd size means one element and iCntFillGap becomes
        // 1.
        if(1 != lastItem.getItemType()){
            if(2 == lastItem.getItemType()){
                lastItemData = (ElementDataItem) lastItem;
                if(lastItemData.getSubType() == 2){
                    if((lastItemData.items.size() % 2) != 0){//如果最后一条数据是补充性的，即有单数（可以判断上一次同步时缺元素，需要补齐）
                        iCntFillGap = lastItemData.items.size() % 2;//差一行（余数）
                    }
                }
            }
        }

        if(iCntFillGap <= 0){
            Log.d(TAG, "fillLastGroupItemGap iCntFillGap <= 0 不需要向上补空位");
            return;
        }

        // addListItem has already rejected a null or empty groupItems before calling here.
        int iGroupsLen = groupInfosParcelable.groupItems.size();
        if(iGroupsLen <= 0){
            Log.d(TAG, "fillLastGroupItemGap iGroupsLen <= 0 新的没有数据，则无法补空位(也不需要补空位)");
            return;
        }

        boolean bFillGapHasFill = false;
        GroupItemInfoParcelable itemTopParcelable = null;
        //优先补充 top group item，只需要遍历1组group item
        for(int i = 0; i < 1; i++) {
            itemTopParcelable = groupInfosParcelable.groupItems.get(i);
            // A null first group or element list ends the fill with nothing moved.
            if(null == itemTopParcelable || null == itemTopParcelable.elemInfos){
                return;
            }
            int iElemsLen = itemTopParcelable.elemInfos.size();
            bFillGapHasFill = false;
            ElemInfoParcelable elemInfoParcelable = null;

            for (int j = 0; j < iElemsLen; j++) {
                elemInfoParcelable = itemTopParcelable.elemInfos.get(j);
                // Null entries and ad elements (showType 1) are skipped, because only a data
                // element can fill a card slot.
                if (null == elemInfoParcelable || 1 == elemInfoParcelable.showType) {
                    continue;
                }
                if (iCntFillGap <= 0) {
                    break;
                }
                if(!bFillGapHasFill){
                    bFillGapHasFill = true;
                    groupItemTmpParcelables = new HashMap<Integer, ElemInfoParcelable>();
                }

                // Keyed by index within the group so the element can be removed from that group
                // when the fill is committed.
                groupItemTmpParcelables.put(j, elemInfoParcelable);
                --iCntFillGap;
            }
            if(bFillGapHasFill){
                gap_GroupItem_elemParcelables.put(i, groupItemTmpParcelables);
            }
        }

        // Nothing is moved unless the gap is fully filled, for example when the first group holds
        // only ads; the odd row then stays hidden by getCount.
        if(iCntFillGap > 0){//补位后，仍然没有填满,不提交补位
            Log.d(TAG, "fillLastGroupItemGap iCntFillGap > 0  补位后，仍然没有填满,不提交补位");
            return;
        }

        if(null == lastItemData || null == lastItemData.items){//上一次的最后一条Item没有获取到，无法补位
            Log.d(TAG, "fillLastGroupItemGap null == lastItemData || null == lastItemData.itemElemInfoLst 上一次的最后一条Item没有获取到，无法补位");
            return;
        }

        // Commits the fill: each picked element leaves the new page's group and joins the previous
        // last row, which makes that row full. Because at most one element is picked, removing by
        // its stored index cannot be shifted by an earlier removal.
        Iterator iter_parent_item = gap_GroupItem_elemParcelables.entrySet().iterator();
        while(iter_parent_item.hasNext()){
            Map.Entry entry_parent= (Map.Entry) iter_parent_item.next();
            int k = (Integer)entry_parent.getKey();
            itemTopParcelable = groupInfosParcelable.groupItems.get(k);
            groupItemTmpParcelables = (HashMap<Integer, ElemInfoParcelable>) entry_parent.getValue();
            Iterator iter_sub_item = groupItemTmpParcelables.entrySet().iterator();
            while(iter_sub_item.hasNext()){
                Map.Entry entry_sub= (Map.Entry) iter_sub_item.next();
                int sub = (Integer)entry_sub.getKey();
                // The cast picks List.remove(int), removing by index rather than by object.
                itemTopParcelable.elemInfos.remove((int)sub);
                lastItemData.items.add((ElemInfoParcelable)entry_sub.getValue());
            }
        }

    }

    // 设置数据，清空后重新添加
    private void setData(GroupInfosParcelable groupInfosParcelable) {
        itemList.clear();
        addListItem(groupInfosParcelable);

    }

    private void addListItem(GroupInfosParcelable groupInfosParcelable){
        // A null or empty page adds no rows and also skips the gap fill.
        if(null == groupInfosParcelable || null == groupInfosParcelable.groupItems
                || 0 == groupInfosParcelable.groupItems.size()){
            return;
        }

        // Sorting must come before the fill so that the element moved up is the first data element
        // in comparator order.
        sortGroups(groupInfosParcelable);
        fillLastGroupItemGap(groupInfosParcelable);

        ElementHeaderItem tmpHeaderItem = null;
        GroupItemInfoParcelable groupItemInfoParcelable = null;
        ElemInfoParcelable elemInfoParcelable = null;

        HashMap<Integer, ListItem> lstAdPosIdAdded = new HashMap<Integer, ListItem>();  //key:广告位ID; value:广告位Item
        HashMap<Integer, ListItem> lstDataAdded = new HashMap<Integer, ListItem>();   //key:数据项类型; value:数据Item

        int iElemsLen = 0;
        int iGroupsLen = groupInfosParcelable.groupItems.size();
        String tmpTitle = "";
        ListItem itemData = null;
        int itemHeaderIndex = 0;

        Log.d(TAG, "groupInfosParcelable.mLstGroupItem iGroupsLen = " + iGroupsLen + " groupInfosParcelable.mDataType = " + groupInfosParcelable.layoutType);
        for(int i = 0; i < iGroupsLen; i++){
            groupItemInfoParcelable = groupInfosParcelable.groupItems.get(i);
            if(null == groupItemInfoParcelable || null == groupItemInfoParcelable.elemInfos){
                Log.d(TAG, "null == groupItemInfoParcelable || null == groupItemInfoParcelable.mLstElemInfo continue");
                continue;
            }
            Log.d(TAG, "groupItemInfoParcelable mGroupTitle = " + groupItemInfoParcelable.groupName);
            // Index of this group's first row, used by the header and banner swap after the group
            // is built.
            itemHeaderIndex = itemList.size();
            // Both maps are cleared for each group, so banners and data rows never span two
            // groups. A group with three data elements ends in a row of one, and the next group
            // starts a fresh row.
            lstDataAdded.clear();
            lstAdPosIdAdded.clear();

            tmpHeaderItem = null;

            // 布局类型为2时只在列表为空时添加标题
            if(1 == groupItemInfoParcelable.groupShowType
                    && (2 == groupInfosParcelable.layoutType && itemList.size() <= 0
                    || 1 == groupInfosParcelable.layoutType)) {
                tmpHeaderItem = new ElementHeaderItem(groupItemInfoParcelable.groupId);
                tmpTitle = groupItemInfoParcelable.groupName;
                tmpHeaderItem.title = tmpTitle;
                // 避免不能解析Color导致的错误
                try {
                    Log.d(TAG, "groupItemInfoParcelable.groupTitleColor = " + groupItemInfoParcelable.groupTitleColor );
                    if ( groupItemInfoParcelable.groupTitleColor != null) {
                        // Color.parseColor throws IllegalArgumentException for unrecognised
                        // strings, and the catch falls back to translucent black. A null
                        // groupTitleColor leaves color unchanged.
                        tmpHeaderItem.color = Color.parseColor(groupItemInfoParcelable.groupTitleColor);
                    }
                } catch (Exception e){
                    Log.d(TAG, "parseColor Exception groupItemInfoParcelable.groupTitleColor = " + groupItemInfoParcelable.groupTitleColor );
                    tmpHeaderItem.color = Color.parseColor("#66000000");
                }
                tmpHeaderItem.subtitle = groupItemInfoParcelable.groupSubtitle;
                tmpHeaderItem.description = groupItemInfoParcelable.groupDesc;
                itemList.add(tmpHeaderItem);
            }
            itemData = null;
            iElemsLen = groupItemInfoParcelable.elemInfos.size();
            Log.d(TAG, "groupItemInfoParcelable i = " + i + " iElemsLen = " + iElemsLen);
            // The switch below steps j back when an element has to go into a freshly made row, so
            // the same element is handled again and is placed once.
            for(int j = 0; j < iElemsLen; j++){
                itemData = null;
                elemInfoParcelable = groupItemInfoParcelable.elemInfos.get(j);
                //广告子项
                if(null == elemInfoParcelable){
                    Log.d(TAG, "null == elemInfoParcelable i = " + i + " j = " + j);
                    continue;
                }
                Log.d(TAG, "elemInfoParcelable i = " + i + " elemName = " + elemInfoParcelable.elemName + " showType = " + elemInfoParcelable.showType + " elemInfoParcelable.posId = " + elemInfoParcelable.posId);
                //互联网广告位，同一组内每个posId只有一个
                Log.e(TAG, "addListItem inter create_data + j =" + j);
                // Ad elements are grouped by posId: the first element with a given posId in this
                // group creates a banner, and later ones reuse it.
                if(1 == elemInfoParcelable.showType){
                    if(!lstAdPosIdAdded.containsKey(elemInfoParcelable.posId)){
                        itemData = new ItemADBanner(context);
                        ((ItemADBanner)itemData).setPosId(elemInfoParcelable.posId);
                        ((ItemADBanner)itemData).setHeader(tmpHeaderItem);
                        itemList.add(itemData);
                        lstAdPosIdAdded.put(elemInfoParcelable.posId, itemData);
                        Log.e(TAG, "lstAdPosIdAdded 1  elemInfoParcelable.posId = " + elemInfoParcelable.posId);
                    }else{
                        itemData = lstAdPosIdAdded.get(elemInfoParcelable.posId);
                        Log.e(TAG, "lstAdPosIdAdded 2 elemInfoParcelable.posId = " + elemInfoParcelable.posId);
                    }
                } else {
                    // Key 2 holds the data row being filled. It is removed once that row is full,
                    // so the next data element opens a new row.
                    if(!lstDataAdded.containsKey(2)){
                        itemData = new ElementDataItem();
                        ((ElementDataItem) itemData).setSubType(2);
                        ((ElementDataItem) itemData).setHeader(tmpHeaderItem);
                        itemList.add(itemData);
                        lstDataAdded.put(2, itemData);
                        Log.e(TAG, "lstAdPosIdAdded 3 elemInfoParcelable.posId = " + elemInfoParcelable.posId);
                    }else{
                        itemData = lstDataAdded.get(2);
                        Log.e(TAG, "lstAdPosIdAdded 4 " + " + elemInfoParcelable.posId = " + elemInfoParcelable.posId);
                    }
                }

                if(null == itemData){
                    throw new RuntimeException("addListItem null == item exception !");
                }
                switch (itemData.getItemType()) {
                    case 0:// 互联网广告
                        WaterfallListThemeAdapter.ItemADBanner itemADBanner = (WaterfallListThemeAdapter.ItemADBanner)itemData;
                        if(!lstAdPosIdAdded.containsKey(elemInfoParcelable.posId)){// 一个banner位置
                            --j;//退回一步，让groupItemInfoParcelable从当前组重新获取elemInfoParcelable
                            Log.e(TAG, "addListItem ItemADBanner continue create_data ");
                            continue;
                        }
                        // Every element with this posId in the group joins this one banner, even
                        // if other elements lie between them.
                        itemADBanner.items.add(elemInfoParcelable);
                        Log.e(TAG, "3  itemData.itemElemInfoLst len = " + itemADBanner.items.size());

                        break;
                    case 2:
                        ElementDataItem item = (ElementDataItem)itemData;
                        switch (item.getSubType()){
                            case 2:// 两个一列
                                Log.e(TAG, "1  itemData.itemElemInfoLst len = " + item.items.size());
                                // Elements A, B and C: A opens a row and is added (size 1), and B
                                // is added (size 2). C finds the row full, so the key is dropped
                                // and j steps back. C then opens a second row and lands there.
                                if (item.items.size() >= 2) {//每组显示2个元素
                                    lstDataAdded.remove(2);
                                    --j;//退回一步，让groupItemInfoParcelable从当前组重新获取elemInfoParcelable
                                    Log.e(TAG, "addListItem FIRST_LAYOUT_COUNT continue create_data");
                                    continue;
                                }
                                item.items.add(elemInfoParcelable);
                                Log.e(TAG, "2  itemData.itemElemInfoLst len = " + item.items.size());
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
            }
            // A banner of several items flips through them; a single item is one picture.
            for (ListItem banner : lstAdPosIdAdded.values()) {
                ItemADBanner itemADBanner = (ItemADBanner) banner;
                if (itemADBanner.items.size() > 1) {
                    // Subtype 1 selects the flipping banner layout in getView; banners of one
                    // element keep subtype 0 and show a single picture.
                    itemADBanner.subType = 1;
                    // The loop adapter is given the banner's own items list, so it shows the same
                    // elements.
                    itemADBanner.adapter = new ImageLoopAdapter(context, itemADBanner.items, true);
                }
            }
            // When this group's header is directly followed by a banner, the two swap so the
            // banner shows above the header; for example, header, banner, data becomes banner,
            // header, data. Both rows must exist past the group's start.
            if(itemHeaderIndex + 1 < itemList.size()){
                if(itemList.get(itemHeaderIndex).getItemType() == 1 &&
                        itemList.get(itemHeaderIndex + 1).getItemType() == 0){
                    ListItem head = itemList.get(itemHeaderIndex);
                    itemList.set(itemHeaderIndex, itemList.get(itemHeaderIndex+1));
                    itemList.set(itemHeaderIndex+1, head);
                }
            }

        }
        printItemList();
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows cannot be selected or clicked; banners and data rows can.
        return (itemList.get(position).getItemType() != 1);
    }

    @Override
    public int getCount() {
        int itemsLen = 0;
        if(null == itemList){
            return 0;
        }
        itemsLen = itemList.size();
        if(itemsLen <= 0){
            return 0;
        } else{
            // An odd last data row is left out of the count until the next page's gap fill
            // completes it. For example, rows [2, 2, 1] are counted as two rows. After the last
            // page it is counted.
            ListItem lastItem = itemList.get(itemsLen - 1);
            if(!lastPageLoaded && 2 == lastItem.getItemType()){
                ElementDataItem lastItemData = (ElementDataItem) lastItem;
                if(lastItemData.getSubType() == 2 &&
                        (lastItemData.items.size() % 2) != 0){//如果最后一条数据是补充性的，即有单数（可以判断上一次同步时缺元素，需要补齐）,则认为它是冗余组，不显示
                    return (itemsLen > 0)?(itemsLen - 1):0;
                }
            }
        }
        return itemsLen;
    }

    /**
     * Returns the item represented by the specified position in the list.
     *
     * @param position The position of the item to return.
     *
     * @return The {@link ListItem} at the given position in the list.
     */
    public ListItem getItemAt(int position) {
        if (itemList != null)
            return this.itemList.get(position);
        else return null;
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reads itemList directly; positions come from getCount, which may leave out the last row.
        ListItem item = itemList.get(position);
        int itemType = item.getItemType();
        SingleRowHolder singleRowViewHolder = null;
        BannerHolder bannerViewHolder = null;
        DoubleRowHolder doubleRowViewHolder = null;
        TextHolder textViewHolder = null;

        // A recycled view is reused only when its type tag matches and, for data and banner rows,
        // its subtype tag matches too; otherwise a new view is inflated. The subtype tag is read
        // only after the type tags match, so a header view's null subtype is never unboxed.
        if(null == convertView || !(((Integer)convertView.getTag(R.id.tag_key_waterfall_list_item_type)).intValue() == itemType
                && (!(item instanceof ElementDataItem) || ((ElementDataItem)item).getSubType() == ((Integer)convertView.getTag(R.id.tag_key_waterfall_list_item_sub_type)).intValue())
                && (!(item instanceof ItemADBanner) || ((ItemADBanner) item).getSubType() == ((Integer)convertView.getTag(R.id.tag_key_waterfall_list_item_sub_type)).intValue())) ){
            switch (itemType){
                case 0:
                    ItemADBanner itemADBanner = (ItemADBanner)item;
                    switch (itemADBanner.getSubType()) {
                        case 0:
                            singleRowViewHolder = new SingleRowHolder();
                            convertView = LayoutInflater.from(context).inflate(R.layout
                                    .theme_online_theme_item_ad_banner, null);
                            singleRowViewHolder.rootView = convertView.findViewById(R.id.rootLayout);
                            singleRowViewHolder.row.image = (ImageView) convertView.findViewById(R.id.ivThemePic);
                            singleRowViewHolder.row.titleText = (TextView)convertView.findViewById(R.id.tvThemeName);
                            singleRowViewHolder.row.subtitleText = (TextView)convertView.findViewById(R.id.tvThemeDownloads);

                            convertView.setTag(R.id.tag_key_waterfall_list_item_view_reference, singleRowViewHolder);
                            break;
                        case 1:
                            bannerViewHolder = new BannerHolder();
                            convertView  = LayoutInflater.from(context).inflate(R.layout
                                            .theme_item_theme_ad_banner, null);
                            bannerViewHolder.rootView = convertView.findViewById(R.id.rootLayout);
                            bannerViewHolder.viewFlow = (ViewFlow)convertView.findViewById(R.id.viewflow);
                            bannerViewHolder.indicator = (CircleFlowIndicator)convertView.findViewById(R.id.viewflowindic);

                            convertView.setTag(R.id.tag_key_waterfall_list_item_view_reference, bannerViewHolder);
                            break;
                        default:
                            break;
                    }
                    // The subtype is stored so reuse can tell a single-picture banner view from a
                    // flipping one.
                    convertView.setTag(R.id.tag_key_waterfall_list_item_sub_type,
                            itemADBanner.getSubType());
                    break;
                case 2:
                    ElementDataItem elementDataItem = (ElementDataItem)item;
                    switch (elementDataItem.getSubType()) {
                        case 2:
                            doubleRowViewHolder = new DoubleRowHolder();
                            convertView = LayoutInflater.from(context).inflate(R.layout
                                            .theme_item_theme_data_first, null);
                            doubleRowViewHolder.rootView = convertView.findViewById(R.id.rootLayout);
                            int[] ids = {R.id.ivThemePic1, R.id.ivThemePic2};
                            for(int j = 0; j < 2; j++){
                                doubleRowViewHolder.rows[j].image = (ImageView) convertView
                                        .findViewById(ids[j]);
                            }
                            int[] ids2 = {R.id.tvThemeName1, R.id.tvThemeName2};
                            for(int j = 0; j < 2; j++){
                                doubleRowViewHolder.rows[j].titleText = (TextView) convertView
                                        .findViewById(ids2[j]);
                            }

                            int[] ids3 = {R.id.tvThemeDownloads1, R.id.tvThemeDownloads2};
                            for(int j = 0; j < 2; j++){
                                doubleRowViewHolder.rows[j].subtitleText = (TextView) convertView
                                        .findViewById(ids3[j]);
                            }

                            convertView.setTag(R.id.tag_key_waterfall_list_item_view_reference,
                                    doubleRowViewHolder);
                            break;
                        default:
                            break;
                    }
                    convertView.setTag(R.id.tag_key_waterfall_list_item_sub_type,
                            elementDataItem.getSubType());
                    break;
                case 1:
                    convertView = LayoutInflater.from(context).inflate(R.layout
                                    .theme_item_online_theme_header, null);
                    textViewHolder = new TextHolder();
                    textViewHolder.rootView = convertView.findViewById(R.id.rootLayout);
                    textViewHolder.titleView = (TextView)convertView.findViewById(R.id.tvHeader);

                    // Header views carry a null subtype, which the reuse check never reads for
                    // headers.
                    convertView.setTag(R.id.tag_key_waterfall_list_item_sub_type, null);
                    convertView.setTag(R.id.tag_key_waterfall_list_item_view_reference, textViewHolder);
                    break;
                default:
                    break;
            }

            // Set on every newly inflated view, so the reuse check can read it on the next pass.
            convertView.setTag(R.id.tag_key_waterfall_list_item_type, itemType);
        } else {
            // 复用已有的 convertView，取回对应的 holder
            switch (itemType){
                case 0:
                    switch (((ItemADBanner) item).getSubType()) {
                        case 0:
                            singleRowViewHolder = (SingleRowHolder) convertView.getTag(R.id.tag_key_waterfall_list_item_view_reference);
                            break;
                        case 1:
                            bannerViewHolder = (BannerHolder) convertView.getTag(R.id.tag_key_waterfall_list_item_view_reference);
                            break;
                        default:
                            break;
                    }
                    break;
                case 1:
                    textViewHolder = (TextHolder) convertView.getTag(R.id.tag_key_waterfall_list_item_view_reference);
                    break;
                case 2:
                    switch (((ElementDataItem) item).getSubType()) {
                        case 2:
                            doubleRowViewHolder = (DoubleRowHolder) convertView.getTag(R.id.tag_key_waterfall_list_item_view_reference);
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }

        switch (itemType){
            case 0:
                ItemADBanner itemADBanner = (ItemADBanner)item;
                switch (itemADBanner.getSubType()){
                    case 0:
                        singleRowViewHolder.row.image.setLayoutParams(layoutParams.get(1));
                        // A subtype 0 banner holds exactly one element, because banners with more
                        // were switched to subtype 1 in addListItem.
                        loadImage(itemADBanner.items.get(0), (CustomizeImageView) singleRowViewHolder.row.image);
                        break;
                    case 1:
                        // The size is set on the loop adapter before it reaches the flow, because
                        // that adapter reads its layout params when it creates a view.
                        itemADBanner.adapter.setItemLayoutParams(layoutParams.get(1));
                        bannerViewHolder.viewFlow.setAdapter(itemADBanner.adapter);
                        bannerViewHolder.viewFlow.setSideBuffer(3);
                        bannerViewHolder.viewFlow.setFlowIndicator(bannerViewHolder.indicator);
                        bannerViewHolder.viewFlow.setTimeSpan(4500L);
                        bannerViewHolder.viewFlow.setSelection(0);
                        bannerViewHolder.viewFlow.startAutoFlowTimer();
                        break;
                }
                break;
            case 2:
                ElementDataItem item2 = (ElementDataItem)item;
                switch(item2.getSubType()){
                    case 2:
                        // Packing in addListItem puts at most two elements in a row, which matches
                        // the two image, name and download-count ids inflated above. A row of one
                        // hides its second card, so a recycled row shows nothing of its old one.
                        int itemLen = item2.items.size();
                        for(int j = 0; j < 2; j++){
                            int visibility = j < itemLen ? View.VISIBLE : View.INVISIBLE;
                            doubleRowViewHolder.rows[j].image.setVisibility(visibility);
                            doubleRowViewHolder.rows[j].titleText.setVisibility(visibility);
                            doubleRowViewHolder.rows[j].subtitleText.setVisibility(visibility);
                        }
                        for(int j = 0; j < itemLen; j++){
                            // Each card gets the half-width size from initLayoutParams before its
                            // image loads.
                            doubleRowViewHolder.rows[j].image.setLayoutParams(layoutParams.get(0));
                            loadImage(item2.items.get(j), (CustomizeImageView)doubleRowViewHolder.rows[j].image);
                            doubleRowViewHolder.rows[j].titleText.setText(item2.items.get(j).elemName);
                            doubleRowViewHolder.rows[j].subtitleText.setText(item2.items.get(j).downTimes + "");
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 1:
                ElementHeaderItem headerItem = (ElementHeaderItem) item;
                textViewHolder.titleView.setText(headerItem.title);
                textViewHolder.titleView.setTextColor(headerItem.color);
                break;
        }

        return convertView;
    }

    /**
     * 显示图片
     */
    public void loadImage(ElemInfoParcelable info, CustomizeImageView imageView) {
        String imageUrl = info.elemThumbPic;
        // elemPic must hold at least one entry; only the first is used as the larger picture.
        String bigPicUrl = info.elemPic[0];
        // The view's tag holds the URL it currently shows. If it matches, the method returns
        // early, so rebinding the same element does not reload or blank the picture.
        if (null == imageView.getTag() || !(imageView.getTag().toString().equals(imageUrl))) {
            // A recycled view drops the picture and the tap of its old element until the new
            // one has loaded.
            imageView.setImageDrawable(null);
            imageView.setOnClickListener(null);
            // The tag is set before loading starts, so a rebind during the load also returns
            // early.
            imageView.setTag(imageUrl);
        } else {
            return;
        }

        // White is passed when elemHue is null or cannot be parsed.
        int backColor = Color.WHITE;
        try{
            backColor = (info.elemHue != null)? Color.parseColor(info.elemHue) : backColor;
        }catch(Exception e){

        }

        // The listener gets this adapter, the view, the colour, the element and both URLs.
        ImageLoader.getInstance().displayImage(imageUrl, imageView, ImageOptions.displayOptions, new WaterfallImageListener(this, imageView, backColor, info, imageUrl, bigPicUrl));
    }

    /**
     * One banner row: all elements of a group that share a posId. Subtype 0 shows one picture and
     * subtype 1 flips through them via adapter.
     */
    static class ItemADBanner extends ListItem {
        public ArrayList<ElemInfoParcelable> items = new ArrayList<ElemInfoParcelable>();
        /**
         * Set only when addListItem switches the banner to subtype 1; getView uses it only for
         * that subtype.
         */
        ImageLoopAdapter adapter = null;
        public int posId = 0;

        public ItemADBanner(Context context) {
            super();
        }

        public int getSubType() {
            return subType;
        }

        /**
         * 0 for a single picture, set to 1 by addListItem when the banner holds more than one
         * element.
         */
        public int subType = 0;
        public ElementHeaderItem header = null;

        public void setPosId(int posId) {
            this.posId = posId;
        }

        public void setHeader(ElementHeaderItem itemHeader){
            this.header = itemHeader;
        }

        @Override
        public int getItemType() {
            // Type 0 selects the banner layouts in getView and keeps the row enabled.
            return 0;
        }

        @Override
        public String toString() {
            // Lists the banner's elements for printItemList's debug log.
            int len = items.size();
            String sString = "itemType = AD_BANNER lst Len = " + len;
            for(int j = 0; j < len; j++){
                sString += ("\n j = " + j + " " + items.get(j).toString());
            }
            return sString;
        }
    }

}
