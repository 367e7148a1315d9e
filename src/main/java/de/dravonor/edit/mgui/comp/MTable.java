/*
 * Shows a read-only grid of strings, taken column-major as pContent[column][row], with localized
 * column headings and a header drawn as buttons with sort arrows. The constructor builds a model
 * that reads straight from the arrays, installs SortButtonRenderer on the header and a
 * TableRowSorter from rowSorter, then registers with the parent when a position is given. A mouse
 * listener on the header passes each clicked column to the renderer, which keeps at most one
 * column marked with an up or down arrow. When the parent is not an MScrollPane, the header is
 * added to the parent as its own component, and setBounds places it above the table body.
 */
package de.dravonor.edit.mgui.comp;

import de.dravonor.edit.mgui.helper.IComponent;
import de.dravonor.edit.mgui.helper.IParent;
import de.dravonor.edit.mgui.helper.MCon;
import de.dravonor.edit.mgui.helper.MPos;
import de.dravonor.edit.mgui.parents.MScrollPane;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Comparator;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class MTable extends JTable implements IComponent {

    private IParent       mParent;
    private JTableHeader  mHeader;
    private MPos          mPos;
    private String        mToolTipText;

    public MTable(MPos pPos, String[][] pContent, String[] pHeadline, IParent pParent) {
        mPos    = pPos;
        mParent = pParent;

        setShowVerticalLines(false);
        setGridColor(MCon.COLOR_LINE);
        setForeground(MCon.COLOR_TEXT_ROLLOVER);
        setBackground(MCon.COLOR_BACKGROUND.darker());
        setFont(MCon.FONT_TEXTAREA);
        setRowHeight(30);
        setSelectionForeground(MCon.COLOR_ACCENT);
        setSelectionBackground(MCon.COLOR_SCROLL_THUMB);
        // This runs only after mParent is assigned, because the overridden setName below reads
        // mParent.getName().
        setName("");

        // pContent is stored column-major: pContent[column][row]
        DefaultTableModel tableModel = new DefaultTableModel(pContent[0].length, pContent.length) {
            @Override
            public String getColumnName(int column) {
                // Each heading is looked up through MCon.getText with the key "mhl." plus the
                // pHeadline entry at that column, so pHeadline needs an entry for every column of
                // pContent.
                return MCon.getText("mhl." + pHeadline[column]);
            }

            @Override
            public Object getValueAt(int row, int column) {
                // The row count is fixed from pContent[0].length, so pContent needs at least one
                // column, and every column needs at least as many rows as the first.
                return pContent[column][row];
            }

            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        setModel(tableModel);

        mHeader           = getTableHeader();
        // There is one arrow-state slot per column, sized from pContent.length, which matches the
        // model's column count.
        SortButtonRenderer renderer = new SortButtonRenderer(pContent.length);
        mHeader.setDefaultRenderer(renderer);
        mHeader.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // The click only advances the arrow state in the renderer and repaints the header;
                // the row order itself comes from the TableRowSorter set in rowSorter.
                renderer.setSelectedColumn(mHeader.columnAtPoint(e.getPoint()));
                mHeader.repaint();
            }
        });
        // Columns can't be dragged, so the view column index the renderer receives is always the
        // model column whose state it stores.
        mHeader.setReorderingAllowed(false);
        mHeader.setResizingAllowed(false);
        mHeader.setPreferredSize(new Dimension(100, getRowHeight()));
        // It is called with no arguments, so the comparator is set on every column.
        rowSorter();

        if (pPos != null) {
            pPos.setComp(this);
            pParent.addComp(this, pPos);
            // When the parent is not an MScrollPane, the header is added to the parent as a
            // separate component with a starting box of 400 by 30, which setBounds later replaces.
            if (!(pParent instanceof  MScrollPane)) {
                mHeader.setBounds(20, 20, 400, 30);
                pParent.add(mHeader);
            }
        }
    }

    @Override
    public void setBounds(int pX, int pY, int pWidth, int pHeight) {
        if (mParent instanceof MScrollPane) {
            super.setBounds(pX, pY, pWidth, pHeight);
        } else {
            // The given box is split into header and body. For example, setBounds(0, 0, 400, 300)
            // with rows of 30 gives the header (0, 0, 400, 30) and the table (0, 30, 400, 270).
            mHeader.setBounds(pX, pY, pWidth, getRowHeight());
            super.setBounds(pX, pY + getRowHeight(), pWidth, pHeight - getRowHeight());
        }
    }

    /**
     * Each listed column, or every column when none is given, gets the same comparator, and the
     * new sorter replaces any earlier one on the table.
     */
    private void rowSorter(int... pColumn) {
        // numbers first in descending order, then other strings in natural order
        Comparator<String> compa = new Comparator<String>() {
            @Override
            public int compare(String s1, String s2) {
                // For example, "9", "b", "10" and "a" sort ascending as "10", "9", "a", "b": 10
                // against 9 returns -1, and any digit-only string comes before one with other
                // characters.
                if (s1.matches("[0-9]+")) {
                    if (s2.matches("[0-9]+")) {
                        if (Integer.parseInt(s1) < Integer.parseInt(s2)) {
                            return 1;
                        } else if (Integer.parseInt(s1) > Integer.parseInt(s2)) {
                            return -1;
                        } else {
                            return 0;
                        }
                    } else {
                        return -1;
                    }
                } else if (s2.matches("[0-9]+")) {
                    return 1;
                } else {
                    return s1.compareTo(s2);
                }
            }
        };

        TableRowSorter<TableModel> rowSorter = new TableRowSorter<TableModel>(getModel());
        if (pColumn.length > 0) {
            for (int column : pColumn) {
                rowSorter.setComparator(column, compa);
            }
        } else {
            for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
                rowSorter.setComparator(i, compa);
            }
        }
        setRowSorter(rowSorter);
    }

    /**
     * Every header cell is drawn as a button. The renderer itself serves columns without an arrow,
     * and buttonUp or buttonDown serves the marked column.
     */
    private static class SortButtonRenderer extends JButton implements TableCellRenderer {

        private static final int NONE  = 0;
        private static final int UP    = 1;
        private static final int DOWN  = 2;

        /**
         * This holds the state of each column as NONE, UP or DOWN, and setSelectedColumn keeps at
         * most one entry other than NONE.
         */
        private int[] cur;
        JButton       buttonDown;
        JButton       buttonUp;

        SortButtonRenderer(int pCols) {
            cur = new int[pCols];
            setMargin(new Insets(0, 0, 0, 0));
            setBackground(MCon.COLOR_BACKGROUND_DARK);
            setForeground(MCon.COLOR_TEXT);
            setBorder(null);
            setFont(MCon.FONT_BUTTON);
            setHorizontalAlignment(SwingConstants.LEFT);
            buttonDown = new JButton();
            buttonStyle(buttonDown, "arrow_down.png");
            buttonUp = new JButton();
            buttonStyle(buttonUp, "arrow_up.png");
        }

        private static void buttonStyle(JButton pButton, String pIconSrc) {
            pButton.setHorizontalTextPosition(SwingConstants.LEFT);
            pButton.setBackground(MCon.COLOR_BACKGROUND_DARK);
            pButton.setForeground(MCon.COLOR_TEXT);
            pButton.setFont(MCon.getFontBold(15));
            pButton.setHorizontalAlignment(SwingConstants.LEFT);
            pButton.setIcon(new ImageIcon(MScrollPane.class.getResource(MCon.GUI_PATH + pIconSrc)));
        }

        @Override
        public Component getTableCellRendererComponent(JTable pTable, Object pValue, boolean pIsSelected, boolean pHasFocus, int pRow, int pColumn) {
            // The same three buttons are reused for every cell and only their text changes, so
            // each returned button is painted before the next call changes it.
            JButton button = this;
            if (cur[pColumn] == UP) {
                button = buttonUp;
            } else if (cur[pColumn] == DOWN) {
                button = buttonDown;
            }
            button.setText((pValue == null) ? "" : pValue.toString());
            return button;
        }

        void setSelectedColumn(int col) {
            // Clicks cycle a column from NONE to UP, then DOWN, then back to UP, never returning
            // to NONE, and clicking another column clears the first. For example, clicks on
            // columns 0, 0 and 1 leave cur as {NONE, UP}.
            if (cur[col] == NONE) {
                cur[col] = UP;
            } else if (cur[col] == UP) {
                cur[col] = DOWN;
            } else {
                cur[col] = UP;
            }
            for (int i = 0; i < cur.length; i++) {
                if (i != col) {
                    cur[i] = NONE;
                }
            }
        }
    }

    @Override
    public void setName(String pName) {
        // The name is built from the parent's name, then ".mtb.", then pName.
        super.setName(mParent.getName() + ".mtb." + pName);
    }


    @Override
    public MPos getMPos() {
        return mPos;
    }

    @Override
    public IParent getIParent() {
        return mParent;
    }

    @Override
    public void setToolTipText(String pText) {
        // The text is kept in a field and returned by getToolTipText, without being passed to
        // JComponent.setToolTipText.
        mToolTipText = pText;
    }

    @Override
    public String getToolTipText() {
        return mToolTipText;
    }
}
