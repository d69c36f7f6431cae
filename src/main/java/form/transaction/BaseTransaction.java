package form.transaction;

import form.BaseForm;

/**
 * Base of the transaction screens (a header list with its details). The record machinery is in
 * BaseForm.
 */
public class BaseTransaction extends BaseForm {
}
