package converter;

import org.jdesktop.beansbinding.Converter;

/**
 * Between a Double property and a formatted field's value, which the field's DecimalFormat
 * parses to a Long when whole and to a Double otherwise.
 */
public class DoubleConverter extends Converter<Double, Object> {

    @Override
    public Object convertForward(Double value) {
        return value;
    }

    @Override
    public Double convertReverse(Object value) {
        return value == null ? null : ((Number) value).doubleValue();
    }
}
