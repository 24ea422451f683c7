/*
 * Shows a table row in the scroll list by handing a map of cells to a TableViewController built on
 * a nested RecyclerView. TableContentItem carries that map and can be written to and read back
 * from a Parcel; bind pushes the item's cells into the controller each time the holder is reused.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.ui.content.TableViewController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TableContentHolder extends ItemHolder {

    /**
     * View type id taken from ItemHolder.newType when the class is first loaded.
     */
    public static int TABLE_TEXT_TYPE = newType();

    public final TableViewController tableController;

    public TableContentHolder(ViewGroup parent) {
        super(parent, AppResources.layout.item_header_table);

        final RecyclerView recyclerView = itemView.findViewById(AppResources.id.header_table);
        // The nested table list scrolls horizontally, and its scroll bar is turned off.
        recyclerView.setHorizontalScrollBarEnabled(false);
        this.tableController = new TableViewController(recyclerView);
    }

    public void bind(TableContentItem item) {
        // With a null item the controller keeps whatever cells it was last given.
        if (item == null) return;

        tableController.setData(item.cells);
    }

    public static class TableContentItem extends ScrollPresenter.ScrollItem implements Parcelable {

        public static final Creator<TableContentItem> CREATOR = new TableContentItemCreator();

        /**
         * Raw map whose keys and values are not type-checked; the Map constructor fills it with
         * Integer keys and string lists.
         */
        public final Map cells;

        /**
         * readMap fills a fresh HashMap, so after a round trip the cells are always held in a
         * HashMap whatever map type was parcelled.
         */
        public TableContentItem(Parcel in) {
            cells = new HashMap();
            in.readMap(cells, Map.class.getClassLoader());
        }

        /**
         * The caller's map is kept as is, not copied, so later changes to it show up in the item.
         */
        public TableContentItem(Map<Integer, List<String>> cells) {
            this.cells = cells;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // writeMap is paired with readMap in the Parcel constructor; any extra field must be
            // written and read in the same order.
            parcel.writeMap(cells);
        }
    }
}
