package form.master;

import form.BaseForm;

public class CategoryMaster extends BaseForm {

    public CategoryMaster() {
    }
}
