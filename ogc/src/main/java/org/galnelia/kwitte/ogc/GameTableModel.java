package org.galnelia.kwitte.ogc;

import javax.swing.ListModel;
import javax.swing.table.AbstractTableModel;

/**
 * Table model backed by the {@link ClientConnection}'s entry list.
 */
class GameTableModel extends AbstractTableModel {

    /**
     * 10, one column per Field constant.
     */
    private static final int COLUMNS = Field.LIST.size();
    private final ClientConnection cc;
    private final ListModel list;

    /**
     * Constructs a table model backed by {@code cc}'s list.
     * @param cc the client connection creating this instance
     */
    public GameTableModel(ClientConnection cc) {
        this.cc = cc;
        this.list = cc.getListModel();
    }

    /**
     * Returns the number of list elements.
     * @return the number of rows i.e. list elements
     */
    public int getRowCount() {
        // Same monitor as updateList and disconnect in ClientConnection, so the size is not read
        // mid-update.
        synchronized(cc){
            return list.getSize();
        }
    }

    /**
     * Returns a constant value representing the number of columns in entry strings.
     * @return a constant value indicating the number of columns
     */
    public int getColumnCount() {
        return COLUMNS;
    }

    /**
     * Returns an entry field for the given row and the given column, synchronized on the client connection.
     * For a row beyond the end of the list, the value {@code null} is returned.
     * @param rowIndex the row containing the required entry
     * @param columnIndex the field starting at zero
     * @return the entry at the specified coordinates
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        if (rowIndex < 0 || columnIndex >= COLUMNS || columnIndex < 0) {
            throw new IllegalArgumentException("row / column value is invalid");
        }
        synchronized(cc){
            // The list may shrink between getRowCount and this call, so a row past the end gives
            // null instead of an exception.
            if (rowIndex > list.getSize() - 1) return null;
            return (((Entry)list.getElementAt(rowIndex)))
                .getField(columnIndex);
        }
    }

    /**
     * Returns the column description for the given column.
     * @param column the column to be displayed
     * @return the column description
     */
    public String getColumnName(int column) {
        if (column >= COLUMNS || column < 0) {
            throw new IllegalArgumentException("invalid column number: "+column);
        }
        return Field.LIST.get(column).toString();
    }
}
