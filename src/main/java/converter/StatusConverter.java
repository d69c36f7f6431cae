package converter;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import org.jdesktop.beansbinding.Converter;

/**
 * Status character to its text: 'A' Active, 'I' Inactive, 'N' New, 'C' Cancelled. Every text
 * starts with its character, so the reverse takes the first character.
 */
public class StatusConverter extends Converter<Character, String> {

    @Override
    public String convertForward(Character value) {
        switch (value) {
            case 'A':
                return "Active";
            case 'I':
                return "Inactive";
            case 'N':
                return "New";
            case 'C':
                return "Cancelled";
            default:
                return String.valueOf(value);
        }
    }

    @Override
    public Character convertReverse(String value) {
        return value.charAt(0);
    }

    /** The choices of a master record's status combo. */
    public ComboBoxModel<String> getModel() {
        return new DefaultComboBoxModel<String>(new String[]{"Active", "Inactive"});
    }
}
