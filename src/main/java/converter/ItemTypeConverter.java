package converter;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import org.jdesktop.beansbinding.Converter;

/**
 * Item type (brand code, item.Type = brand.BrandCode) to its combo entry. Each entry starts with
 * the code, which is what the callers read back.
 */
public class ItemTypeConverter extends Converter<Character, String> {

    private static final String[] TYPES = {"H - Hardware", "E - Electrical", "P - Plumbing", "T - Tools"};

    @Override
    public String convertForward(Character value) {
        for (String type : TYPES) {
            if (type.charAt(0) == value) {
                return type;
            }
        }
        return String.valueOf(value);
    }

    @Override
    public Character convertReverse(String value) {
        return value.charAt(0);
    }

    public ComboBoxModel<String> getModel() {
        return new DefaultComboBoxModel<String>(TYPES);
    }
}
