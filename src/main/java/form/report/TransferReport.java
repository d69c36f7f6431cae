package form.report;

public class TransferReport extends BaseReport {

    public TransferReport() {
    }
}
