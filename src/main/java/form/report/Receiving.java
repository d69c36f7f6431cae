package form.report;

public class Receiving extends BaseReport {

    public Receiving() {
    }
}
