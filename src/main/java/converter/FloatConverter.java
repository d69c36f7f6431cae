package converter;

import org.jdesktop.beansbinding.Converter;

/**
 * Between a Float property and a formatted field's value, which the field's DecimalFormat
 * parses to a Long when whole and to a Double otherwise.
 */
public class FloatConverter extends Converter<Float, Object> {

    @Override
    public Object convertForward(Float value) {
        return value;
    }

    @Override
    public Float convertReverse(Object value) {
        return value == null ? null : ((Number) value).floatValue();
    }
}
