package de.dravonor.edit.mgui.comp;

import de.dravonor.edit.mgui.helper.IParent;
import de.dravonor.edit.mgui.helper.MPos;

import javax.swing.ButtonGroup;

/**
 * Switch in a ButtonGroup, so selecting it deselects the others of its group.
 */
public class MRadioButton extends MSwitcher {

    public MRadioButton(MPos pPos, boolean pSelected, String pName, String pActiveText, String pInactiveText, ButtonGroup pGroup, IParent pParent) {
        super(pPos, pSelected, pName, pActiveText, pInactiveText, pParent);
        pGroup.add(this);
    }
}
