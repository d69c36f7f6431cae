package form.report;

public class Gasoline extends BaseReport {

    public Gasoline() {
    }
}
