package de.dravonor.edit.mgui.comp;

import de.dravonor.edit.mgui.helper.IComponent;
import de.dravonor.edit.mgui.helper.IParent;
import de.dravonor.edit.mgui.helper.MCon;
import de.dravonor.edit.mgui.helper.MDocListener;
import de.dravonor.edit.mgui.helper.MPos;

import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * Combo box of plain strings in the kit's colours. The items are shown as given, not looked up.
 */
public class MComboBox extends JComboBox<String> implements IComponent {

    private MPos     mPos;
    private IParent  mParent;
    private String   mToolTipText;
    private String[] mItems;

    /**
     * pToolTip is a text key, looked up with the "mcb.tt." prefix.
     */
    public MComboBox(MPos pPos, String[] pItems, String pToolTip, IParent pParent) {
        super(pItems);
        mPos = pPos;
        mParent = pParent;
        mItems = pItems;
        setName(pToolTip);
        setToolTipText(pToolTip);
        setFont(MCon.FONT_COMBOBOX);
        setForeground(MCon.COLOR_TEXT);
        setBackground(MCon.COLOR_COMBOBOX);
        MToolTip.getMToolTip(this, pParent);

        if (pPos != null) {
            if (pPos.isPrefX()) {
                // Wide enough for the longest item and the arrow.
                pPos.setPrefWidth(getPreferredSize().width);
            }
            pPos.setComp(this);
            pParent.addComp(this, pPos);
        }
    }

    /**
     * What is typed into pField narrows the items to those that contain it; the field's
     * placeholder text counts as empty. Without pCaseSensitive, case is ignored.
     */
    public void addSearchBar(JTextField pField, boolean pCaseSensitive) {
        final String placeholder = MCon.getText("mtf.SearchBar");
        pField.getDocument().addDocumentListener(new MDocListener() {
            @Override
            public void update() {
                String search = pField.getText().equals(placeholder) ? "" : pField.getText();
                ArrayList<String> found = new ArrayList<>();
                for (String item : mItems) {
                    if (pCaseSensitive ? item.contains(search) : item.toLowerCase().contains(search.toLowerCase())) {
                        found.add(item);
                    }
                }
                setModel(new DefaultComboBoxModel<>(found.toArray(new String[found.size()])));
            }
        });
    }

    @Override
    public void setName(String pName) {
        super.setName(mParent.getName() + ".mcb." + pName);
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
    public void setToolTipText(String pToolTip) {
        mToolTipText = "mcb.tt." + pToolTip;
    }

    @Override
    public String getToolTipText() {
        return mToolTipText;
    }
}
