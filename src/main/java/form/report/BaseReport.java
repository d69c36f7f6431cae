package form.report;

import form.BaseForm;

import javax.swing.RowSorter;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.table.TableModel;

/**
 * Base of the report screens.
 */
public class BaseReport extends BaseForm {

    /** The sorter of the report table; a report that reloads its table model sets it to null. */
    protected RowSorter<? extends TableModel> baseSorter;

    public BaseReport() {
        addInternalFrameListener(new InternalFrameAdapter() {

            @Override
            public void internalFrameOpened(InternalFrameEvent evt) {
                formLoad();
            }
        });
    }

    /** Runs when the report is first shown. */
    protected void formLoad() {
    }
}
