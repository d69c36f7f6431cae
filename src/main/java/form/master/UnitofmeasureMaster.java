package form.master;

import form.BaseForm;

public class UnitofmeasureMaster extends BaseForm {

    public UnitofmeasureMaster() {
    }
}
