/*
 * A plain data row of the FAVORITES table: each column is a field with a getter and a setter, and
 * updateNullField merges a second row into this one field by field. Most columns are boxed so that
 * null can mean not set. appWidgetId, lastAccessTime and runTimes are primitives, so their not-set
 * markers are INVALID_VALUE and 0 instead.
 */
package com.android.launcher3.db;

/**
 * Entity mapped to table "FAVORITES".
 */
public class Favorites implements IEntityItem {

    private Long id;
    private String title;
    private String intent;
    private Integer container;
    private Integer screen;
    private Integer cellX;
    private Integer cellY;
    private Integer spanX;
    private Integer spanY;
    private Integer itemType;
    /**
     * Starts as INVALID_VALUE rather than Java's 0, so a row built with the no-argument
     * constructor counts as having no widget id in updateNullField.
     */
    private int appWidgetId = INVALID_VALUE;
    private Integer iconType;
    private String iconPackage;
    private String iconResource;
    /**
     * The array is stored and returned as given, so a caller that changes it afterwards changes
     * this row's icon too.
     */
    private byte[] icon;
    /**
     * Primitive with no marker of its own: 0 is both its default and what updateNullField reads as
     * no value.
     */
    private int lastAccessTime;
    private int runTimes;

    public Favorites() {
    }

    /**
     * Takes every column in declaration order. The appWidgetId argument overrides the
     * INVALID_VALUE default, so passing 0 gives a row with widget id 0.
     */
    public Favorites(Long id, String title, String intent, Integer container, Integer screen, Integer cellX, Integer cellY, Integer spanX, Integer spanY, Integer itemType, int appWidgetId, Integer iconType, String iconPackage, String iconResource, byte[] icon, int lastAccessTime, int runTimes) {
        this.id = id;
        this.title = title;
        this.intent = intent;
        this.container = container;
        this.screen = screen;
        this.cellX = cellX;
        this.cellY = cellY;
        this.spanX = spanX;
        this.spanY = spanY;
        this.itemType = itemType;
        this.appWidgetId = appWidgetId;
        this.iconType = iconType;
        this.iconPackage = iconPackage;
        this.iconResource = iconResource;
        this.icon = icon;
        this.lastAccessTime = lastAccessTime;
        this.runTimes = runTimes;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntent() {
        return intent;
    }

    public void setIntent(String intent) {
        this.intent = intent;
    }

    public Integer getContainer() {
        return container;
    }

    public void setContainer(Integer container) {
        this.container = container;
    }

    public Integer getScreen() {
        return screen;
    }

    public void setScreen(Integer screen) {
        this.screen = screen;
    }

    public Integer getCellX() {
        return cellX;
    }

    public void setCellX(Integer cellX) {
        this.cellX = cellX;
    }

    public Integer getCellY() {
        return cellY;
    }

    public void setCellY(Integer cellY) {
        this.cellY = cellY;
    }

    public Integer getSpanX() {
        return spanX;
    }

    public void setSpanX(Integer spanX) {
        this.spanX = spanX;
    }

    public Integer getSpanY() {
        return spanY;
    }

    public void setSpanY(Integer spanY) {
        this.spanY = spanY;
    }

    public Integer getItemType() {
        return itemType;
    }

    public void setItemType(Integer itemType) {
        this.itemType = itemType;
    }

    public int getAppWidgetId() {
        return appWidgetId;
    }

    public void setAppWidgetId(int appWidgetId) {
        this.appWidgetId = appWidgetId;
    }

    public Integer getIconType() {
        return iconType;
    }

    public void setIconType(Integer iconType) {
        this.iconType = iconType;
    }

    public String getIconPackage() {
        return iconPackage;
    }

    public void setIconPackage(String iconPackage) {
        this.iconPackage = iconPackage;
    }

    public String getIconResource() {
        return iconResource;
    }

    public void setIconResource(String iconResource) {
        this.iconResource = iconResource;
    }

    public byte[] getIcon() {
        return icon;
    }

    public void setIcon(byte[] icon) {
        this.icon = icon;
    }

    public int getLastAccessTime() {
        return lastAccessTime;
    }

    public void setLastAccessTime(int lastAccessTime) {
        this.lastAccessTime = lastAccessTime;
    }

    public int getRunTimes() {
        return runTimes;
    }

    public void setRunTimes(int runTimes) {
        this.runTimes = runTimes;
    }

    /**
     * Merges only when both ids are equal or both null, as Screens.updateNullField does: every
     * field of item that holds a value (not null, not empty, not INVALID_VALUE) overwrites this one.
     */
    public void updateNullField(Favorites item) {
        // The ternary handles null ids: null with null passes, null with 5 fails, and 5 with 5
        // passes through equals, so boxed Longs are compared by value rather than identity. A
        // mismatch leaves this row untouched and nothing reports it.
        if (this.id == null ? item.id == null : this.id.equals(item.id)) {
            // A string counts as set only when it is non-null and non-empty, so an empty title in
            // item never clears this row's title.
            if (item.title != null && !item.title.isEmpty()) {
                this.title = item.title;
            }
            if (item.intent != null && !item.intent.isEmpty()) {
                this.intent = item.intent;
            }
            // The Integer is unboxed against INVALID_VALUE only after the null check, which is
            // what keeps a null container from throwing.
            if (item.container != null && item.container != INVALID_VALUE) {
                this.container = item.container;
            }
            if (item.screen != null && item.screen != INVALID_VALUE) {
                this.screen = item.screen;
            }
            // The cell and span columns are merged independently, so a partial position in item
            // can mix with this row's other coordinates.
            if (item.cellX != null && item.cellX != INVALID_VALUE) {
                this.cellX = item.cellX;
            }
            if (item.cellY != null && item.cellY != INVALID_VALUE) {
                this.cellY = item.cellY;
            }
            if (item.spanX != null && item.spanX != INVALID_VALUE) {
                this.spanX = item.spanX;
            }
            if (item.spanY != null && item.spanY != INVALID_VALUE) {
                this.spanY = item.spanY;
            }
            if (item.itemType != null && item.itemType != INVALID_VALUE) {
                this.itemType = item.itemType;
            }
            // appWidgetId is primitive, so only the INVALID_VALUE test applies; an item built with
            // the no-argument constructor leaves this one unchanged.
            if (item.appWidgetId != INVALID_VALUE) {
                this.appWidgetId = item.appWidgetId;
            }
            if (item.iconType != null && item.iconType != INVALID_VALUE) {
                this.iconType = item.iconType;
            }
            if (item.iconPackage != null && !item.iconPackage.isEmpty()) {
                this.iconPackage = item.iconPackage;
            }
            if (item.iconResource != null && !item.iconResource.isEmpty()) {
                this.iconResource = item.iconResource;
            }
            // Any non-null array replaces the icon, even an empty one, unlike the strings above.
            if (item.icon != null) {
                this.icon = item.icon;
            }
            // Zero stands for not set in both counters, so a value of 0 can never be merged in: an
            // item runTimes of 0 keeps this row's 7, while 3 replaces it.
            if (item.lastAccessTime != 0) {
                this.lastAccessTime = item.lastAccessTime;
            }
            if (item.runTimes != 0) {
                this.runTimes = item.runTimes;
            }
        }
    }
}
