package lookup;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * Base of the lookup dialogs. Callers read the pick after setVisible(true) returns, so the lookups
 * are modal.
 */
public class BaseDialog extends JDialog {

    public BaseDialog(Frame parent, boolean modal) {
        super(parent, modal);
    }
}
