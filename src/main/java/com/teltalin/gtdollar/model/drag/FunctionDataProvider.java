/*
 * Builds an ordered, reorderable list of the user's selected function entries. The constructor
 * takes SettingFunctionManager's selected functions once and wraps each in ConcreteData with its
 * starting index as its id. Later moves change only the list order, never the ids.
 */
package com.teltalin.gtdollar.model.drag;

import com.teltalin.gtdollar.core.db.user.DBFunctionData;
import com.teltalin.gtdollar.core.logic.SettingFunctionManager;
import com.teltalin.gtdollar.model.drag.base.AbstractDataProvider;

import java.util.LinkedList;
import java.util.List;

public class FunctionDataProvider extends AbstractDataProvider {

    private List<ConcreteData> items;

    private int selectedPosition = -1;

    public FunctionDataProvider() {
        items = new LinkedList<>();
        List<DBFunctionData> datas = SettingFunctionManager.getInstance().getSelectedFunctions();
        for (int i = 0; i < datas.size(); i++) {
            // The id is the load-time index, so it follows the item through later moves.
            items.add(new ConcreteData(i, 0, datas.get(i), 524416));
        }
    }

    public int getItemCount() {
        return items.size();
    }

    public ConcreteData getItem(int index) {
        if (index < 0 || index >= getItemCount()) {
            throw new IndexOutOfBoundsException("index = " + index);
        }

        return items.get(index);
    }

    /**
     * Removes then reinserts, so toPosition is an index in the list after the removal; moving 0 to
     * 2 in [A,B,C] yields [B,C,A]. Out-of-range positions throw from the list, and every real move
     * resets selectedPosition to -1.
     */
    public void moveItem(int fromPosition, int toPosition) {
        if (fromPosition == toPosition) {
            return;
        }

        final ConcreteData item = items.remove(fromPosition);

        items.add(toPosition, item);
        selectedPosition = -1;
    }

    public static final class ConcreteData extends Data<DBFunctionData> {

        private final long id;
        private final DBFunctionData data;
        private final int position;

        ConcreteData(long id, int position, DBFunctionData data, int colorArgb) {
            this.id = id;
            this.position = position;
            this.data = data;
        }

        public int getPosition() {
            return position;
        }

        public long getId() {
            return id;
        }

        public DBFunctionData getData() {
            return data;
        }

        @Override
        public String toString() {
            return data.toString();
        }
    }
}
