/*
 * Builds the main window of a desktop business client: a menu bar of master, transaction and
 * report entries that open forms inside a desktop pane, and a status bar showing the logged-in
 * user and one radio button per open form. The constructor creates the components and a single
 * shared EntityManager, picks the title and web address from the JDBC URL, numbers every menu
 * entry, brings the database schema version in line, forces a login and then runs a
 * price-effectivity pass over items. Menu handlers either pass a form class to showMenu, which
 * builds it by reflection and wires its radio button, or collect report parameters in a dialog and
 * call ReportLoader. loadShortcuts must run before login and showMenu, because both strip the
 * four-character "[n] " prefix it adds to each action command, and setMenuEnabled walks the item
 * list it fills.
 */
package form;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;
import common.ReportLoader;

import entity.Item;
import entity.Itemgroup;
import entity.Site;
import entity.User;

import form.master.BankMaster;
import form.master.CategoryMaster;
import form.master.CustomerMaster;
import form.master.DiscountMaster;
import form.master.ItemMaster;
import form.master.ItemgroupMaster;
import form.master.PriceMaster;
import form.master.SalesmanMaster;
import form.master.SeriesMaster;
import form.master.SiteMaster;
import form.master.SupplierMaster;
import form.master.TermsMaster;
import form.master.TransactionTypeMaster;
import form.master.UnitofmeasureMaster;
import form.master.UserMaster;
import form.master.UsergroupMaster;
import form.report.Gasoline;
import form.report.Inventory;
import form.report.ItemgroupInventory;
import form.report.ItemgroupSales;
import form.report.Ledger;
import form.report.Receiving;
import form.report.Remittance;
import form.report.Returns;
import form.report.Sales;
import form.report.SalesSummary;
import form.report.SalesmanReport;
import form.report.TransferReport;
import form.transaction.AdjustmentEntry;
import form.transaction.MemoEntryReceiving;
import form.transaction.PettyCashEntry;
import form.transaction.PurchaseEntry;
import form.transaction.ReceivingEntry;
import form.transaction.ReturnEntry;
import form.transaction.SalesEntry;
import form.transaction.TransferEntry;

import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.EventQueue;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.net.URL;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManagerFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.nimbus.NimbusLookAndFeel;
import javax.swing.text.DefaultFormatter;
import javax.swing.text.DefaultFormatterFactory;

import lookup.BaseLookup;

import net.sf.jasperreports.engine.JRException;

/**
 * The top-level frame of the client. It owns the single EntityManager that every report call and
 * lookup here uses, and the desktop pane that hosts every form opened from the menus.
 */
public class MainMDI extends javax.swing.JFrame {

    /**
     * Cursor offset inside the frame, in frame coordinates, recorded on mouse press so that drags
     * can move the window by the same amount the cursor moved.
     */
    private java.awt.Point point = new java.awt.Point();

    /**
     * Every menu, submenu and item that loadShortcuts numbered, in the order it visited them;
     * setMenuEnabled walks this list to apply access rights after each login.
     */
    private List<JMenuItem> menuItems = new ArrayList();
    /**
     * Display name chosen in the constructor from the JDBC URL; used in the frame title and in the
     * About dialog.
     */
    private String title = "";
    /**
     * Program version compared against the version stored in the database by checkVer, with dots
     * removed, so "1.47" is compared as 147.
     */
    private final String version = "1.47";
    /**
     * Address opened by the Website menu, shown in About and opened by checkVer when the program
     * is older than the database; the constructor overwrites this initial value.
     */
    private String website = "http://beta.example/";

    /**
     * Startup order matters: components and the EntityManager first, then menu numbering, then the
     * schema version check, then login, then the price pass. Each later step depends on the ones
     * before it.
     */
    public MainMDI() {
        // These UI defaults are set before initComponents, so the components it creates pick them
        // up: dark text for disabled controls under Nimbus and a grey foreground for disabled menu
        // items.
        UIManager.put("nimbusDisabledText", Color.BLACK);
        UIManager.put("MenuItem[Disabled].textForeground", Color.decode("#8e8f91"));
        UIManager.put("\"JCalendar\".background", Color.BLACK);

        try {
            // The window icon is loaded from the classpath. It shares the try block with
            // initComponents, so a failure here also takes the exit path below.
            setIconImage((new ImageIcon(java.awt.Toolkit.getDefaultToolkit().createImage(ClassLoader.getSystemResource("form/VadeFinalLogo_1.png")))).getImage());

            initComponents();
        } catch (Exception e) {
            // initComponents opens the persistence unit and runs the first query, so a database
            // that cannot be reached usually surfaces here. Two dialogs are shown, a generic one
            // and the exception text, and then the process exits with status 0.
            JOptionPane.showMessageDialog(null, "Connection to the server could not be established.");
            JOptionPane.showMessageDialog(null, e.getMessage());
            System.exit(0);
        }

        // The JDBC URL configured for the persistence unit decides which branch of the business
        // this client serves.
        EntityManagerFactory emf = entityManager.getEntityManagerFactory();
        Map<String, Object> emfProperties = emf.getProperties();
        String url = (String) emfProperties.get("javax.persistence.jdbc.url");

        // The URL is only tested for one fixed marker; any other URL, including a different host
        // for the same database, falls into the second branch.
        if (url.contains("homeriser")) {
            title = "Alpha Hardware Depot";
            website = "http://alpha.example/";
        } else {
            title = "Beta Construction Mart";
            website = "http://beta.example/";
        }

        // Must run before login: setMenuEnabled, called on a successful login, reads the numbered
        // item list and strips the "[n] " prefix from each action command.
        loadShortcuts();
        // Runs before login so that rights added by an upgrade, such as the category access rows,
        // already exist when the user's rights are checked.
        checkVer();
        // The frame title ends with " Ver 1.47" for the current version string.
        setTitle(title.concat(" Ver " + version));
        // login blocks in a modal dialog until a valid user signs in; cancelling exits the
        // program, so the code below only runs for a signed-in user.
        login();

        // Selects each item that has at least one price row with status 'N' whose effectivity date
        // is today or earlier; DISTINCT keeps an item with several such rows from appearing twice.
        List<Item> itemList = entityManager.createQuery("SELECT DISTINCT i FROM Item i JOIN i.itempriceList p WHERE p.status = 'N' AND p.effectivityDate <= CURRENT_DATE").getResultList();

        if (!itemList.isEmpty()) {
            // One transaction covers all items, so any entity changes made by checkEffectivity are
            // committed together. When no item qualifies, no transaction is opened at all.
            entityManager.getTransaction().begin();

            for (Item item : itemList) {
                item.checkEffectivity();
            }

            entityManager.getTransaction().commit();
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Holds the bean bindings created below; it is bound near the end of this method, after
        // all bindings have been added.
        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        skinsButtonGroup = new javax.swing.ButtonGroup();
        // The single EntityManager for the whole window, created from the persistence unit named
        // "PU". At design time it stays null so the form editor can render without a database.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        // Loads every row of the System entity. checkVer treats the first row as the stored schema
        // version and relies on this list having been filled here.
        systemQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT s FROM System s");
        systemList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : systemQuery.getResultList();
        // Groups the per-form radio buttons that showMenu adds to the status bar, so only one
        // shows as selected at a time.
        windowButtonGroup = new javax.swing.ButtonGroup();
        statusPanel = new javax.swing.JPanel();
        userLabel = new javax.swing.JLabel();
        radioPanel = new javax.swing.JPanel();
        desktopPane = new javax.swing.JDesktopPane();
        menuBar = new javax.swing.JMenuBar();
        fileMenu = new javax.swing.JMenu();
        logoutMenuItem = new javax.swing.JMenuItem();
        jSeparator4 = new javax.swing.JPopupMenu.Separator();
        changePasswordMenuItem = new javax.swing.JMenuItem();
        jSeparator5 = new javax.swing.JPopupMenu.Separator();
        exitMenuItem = new javax.swing.JMenuItem();
        mastersMenu = new javax.swing.JMenu();
        jMenu2 = new javax.swing.JMenu();
        categoryMenuItem = new javax.swing.JMenuItem();
        itemMenuItem = new javax.swing.JMenuItem();
        itemGroupMenuItem = new javax.swing.JMenuItem();
        unitOfMeasureMenuItem = new javax.swing.JMenuItem();
        itemPriceMenuItem = new javax.swing.JMenuItem();
        discountMenuItem = new javax.swing.JMenuItem();
        jSeparator3 = new javax.swing.JPopupMenu.Separator();
        supplierMenuItem = new javax.swing.JMenuItem();
        customerMenuItem = new javax.swing.JMenuItem();
        jSeparator1 = new javax.swing.JPopupMenu.Separator();
        salesmanMenuItem = new javax.swing.JMenuItem();
        bankMenuItem = new javax.swing.JMenuItem();
        termsMenuItem = new javax.swing.JMenuItem();
        jSeparator8 = new javax.swing.JPopupMenu.Separator();
        systemMenu = new javax.swing.JMenu();
        userAccountMenuItem = new javax.swing.JMenuItem();
        accessGroupMenuItem = new javax.swing.JMenuItem();
        seriesMenuItem = new javax.swing.JMenuItem();
        transactionTypeMenuItem = new javax.swing.JMenuItem();
        siteMenuItem = new javax.swing.JMenuItem();
        transactionsMenu = new javax.swing.JMenu();
        supplierMenu = new javax.swing.JMenu();
        purchaseMenuItem = new javax.swing.JMenuItem();
        receivingTransactionMenuItem = new javax.swing.JMenuItem();
        supplierMemoMenuItem = new javax.swing.JMenuItem();
        jSeparator2 = new javax.swing.JPopupMenu.Separator();
        customerMenu = new javax.swing.JMenu();
        pulloutMenuItem = new javax.swing.JMenuItem();
        returnMenuItem = new javax.swing.JMenuItem();
        jSeparator6 = new javax.swing.JPopupMenu.Separator();
        transferInMenuItem = new javax.swing.JMenuItem();
        transferOutMenuItem = new javax.swing.JMenuItem();
        inventoryAdjustmentMenuItem = new javax.swing.JMenuItem();
        pettyCashMenuItem = new javax.swing.JMenuItem();
        reportsMenu = new javax.swing.JMenu();
        receivingMenuItem = new javax.swing.JMenuItem();
        salesmanReportMenuItem = new javax.swing.JMenuItem();
        customerListMenuItem = new javax.swing.JMenuItem();
        transferSummaryMenuItem = new javax.swing.JMenuItem();
        itemgroupMenu = new javax.swing.JMenu();
        itemgroupSales = new javax.swing.JMenuItem();
        itemgroupInventory = new javax.swing.JMenuItem();
        salesReportsMenu = new javax.swing.JMenu();
        deductionsMenuItem = new javax.swing.JMenuItem();
        itemsSoldToCustomers = new javax.swing.JMenuItem();
        monthlySalesMenuItem = new javax.swing.JMenuItem();
        salesMenuItem2 = new javax.swing.JMenuItem();
        salesMenuItem = new javax.swing.JMenuItem();
        salesSummaryMenuItem = new javax.swing.JMenuItem();
        inventoryReportsMenu = new javax.swing.JMenu();
        inventoryMenuItem = new javax.swing.JMenuItem();
        inventoryMenuItem1 = new javax.swing.JMenuItem();
        inventoryMenuItem2 = new javax.swing.JMenuItem();
        inventoryMenuItem3 = new javax.swing.JMenuItem();
        inventoryAllPerGroupMenuItem = new javax.swing.JMenuItem();
        settingsMenu = new javax.swing.JMenu();
        skinsMenu = new javax.swing.JMenu();
        metalRadioButtonMenuItem = new javax.swing.JRadioButtonMenuItem();
        nimbusRadioButtonMenuItem = new javax.swing.JRadioButtonMenuItem();
        CDEMotifRadioButtonMenuItem = new javax.swing.JRadioButtonMenuItem();
        WindowsRadioButtonMenuItem = new javax.swing.JRadioButtonMenuItem();
        WindowsClassicRadioButtonMenuItem = new javax.swing.JRadioButtonMenuItem();
        jRadioButtonMenuItem1 = new javax.swing.JRadioButtonMenuItem();
        noireRadioButtonMenuItem = new javax.swing.JRadioButtonMenuItem();
        textureRadioButtonMenuItem = new javax.swing.JRadioButtonMenuItem();
        mintRadioButtonMenuItem = new javax.swing.JRadioButtonMenuItem();
        alwaysOnTopMenuItem = new javax.swing.JCheckBoxMenuItem();
        helpMenu = new javax.swing.JMenu();
        aboutMenuItem = new javax.swing.JMenuItem();
        websiteMenuItem = new javax.swing.JMenuItem();

        // Closing the frame ends the process, the same as the Exit menu item.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        // Together with the drag listener this lets the user move the frame by dragging its
        // content area; see formMousePressed and formMouseDragged.
        addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                formMousePressed(evt);
            }
        });
        addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseDragged(java.awt.event.MouseEvent evt) {
                formMouseDragged(evt);
            }
        });

        // The status panel holds the user label on the left and, on the right, the radio panel
        // that lists open forms.
        statusPanel.setBackground(new java.awt.Color(153, 153, 255));
        statusPanel.setFont(new java.awt.Font("sansserif", 0, 10)); // NOI18N

        userLabel.setFont(new java.awt.Font("Dialog", 1, 15)); // NOI18N
        userLabel.setText("Not logged in");
        userLabel.setVerticalTextPosition(javax.swing.SwingConstants.TOP);

        // A horizontal BoxLayout keeps the per-form radio buttons in a single row, added left to
        // right in opening order.
        radioPanel.setBackground(new java.awt.Color(153, 153, 255));
        radioPanel.setLayout(new javax.swing.BoxLayout(radioPanel, javax.swing.BoxLayout.LINE_AXIS));

        // The label keeps a fixed width of 303 while the radio panel takes the remaining width;
        // both are 18 pixels high.
        javax.swing.GroupLayout statusPanelLayout = new javax.swing.GroupLayout(statusPanel);
        statusPanel.setLayout(statusPanelLayout);
        statusPanelLayout.setHorizontalGroup(
            statusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(statusPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(userLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 303, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(radioPanel, javax.swing.GroupLayout.DEFAULT_SIZE, 283, Short.MAX_VALUE))
        );
        statusPanelLayout.setVerticalGroup(
            statusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(statusPanelLayout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addGroup(statusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(userLabel, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 18, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(radioPanel, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 18, javax.swing.GroupLayout.PREFERRED_SIZE))
                )
        );

        javax.swing.GroupLayout desktopPaneLayout = new javax.swing.GroupLayout(desktopPane);
        desktopPane.setLayout(desktopPaneLayout);
        desktopPaneLayout.setHorizontalGroup(
            desktopPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        desktopPaneLayout.setVerticalGroup(
            desktopPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 203, Short.MAX_VALUE)
        );

        menuBar.setBorder(javax.swing.BorderFactory.createEtchedBorder());

        // loadShortcuts later prefixes each top-level menu with its position, so this menu shows
        // as "[1] File" with mnemonic '1'.
        fileMenu.setText("File");

        logoutMenuItem.setText("Logout");
        logoutMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                logoutMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(logoutMenuItem);
        fileMenu.add(jSeparator4);

        changePasswordMenuItem.setText("Change Password");
        changePasswordMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                changePasswordMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(changePasswordMenuItem);
        fileMenu.add(jSeparator5);

        // loadShortcuts later replaces this mnemonic: in the File menu, Logout is 1, Change
        // Password is 2 and Exit is 3, since separators are not counted, so Exit ends up with
        // mnemonic '3'.
        exitMenuItem.setMnemonic('x');
        exitMenuItem.setText("Exit");
        exitMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exitMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(exitMenuItem);

        menuBar.add(fileMenu);

        // After numbering, the Masters entries are Items 1, Supplier 2, Customer 3, Salesman 4,
        // Bank 5, Terms 6 and System 7. Separators take no number, and each submenu numbers its
        // own items from 1.
        mastersMenu.setText("Masters");

        jMenu2.setText("Items");

        categoryMenuItem.setText("Category");
        categoryMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                categoryMenuItemActionPerformed(evt);
            }
        });
        jMenu2.add(categoryMenuItem);

        itemMenuItem.setText("Item");
        itemMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itemMenuItemActionPerformed(evt);
            }
        });
        jMenu2.add(itemMenuItem);

        itemGroupMenuItem.setText("Item Group");
        itemGroupMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itemGroupMenuItemActionPerformed(evt);
            }
        });
        jMenu2.add(itemGroupMenuItem);

        unitOfMeasureMenuItem.setText("Unit of Measure");
        unitOfMeasureMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                unitOfMeasureMenuItemActionPerformed(evt);
            }
        });
        jMenu2.add(unitOfMeasureMenuItem);

        itemPriceMenuItem.setText("Item Price");
        itemPriceMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itemPriceMenuItemActionPerformed(evt);
            }
        });
        jMenu2.add(itemPriceMenuItem);

        discountMenuItem.setText("Discount");
        discountMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                discountMenuItemActionPerformed(evt);
            }
        });
        jMenu2.add(discountMenuItem);

        mastersMenu.add(jMenu2);
        mastersMenu.add(jSeparator3);

        supplierMenuItem.setText("Supplier");
        supplierMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                supplierMenuItemActionPerformed(evt);
            }
        });
        mastersMenu.add(supplierMenuItem);

        customerMenuItem.setText("Customer");
        customerMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                customerMenuItemActionPerformed(evt);
            }
        });
        mastersMenu.add(customerMenuItem);
        mastersMenu.add(jSeparator1);

        salesmanMenuItem.setText("Salesman");
        salesmanMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                salesmanMenuItemActionPerformed(evt);
            }
        });
        mastersMenu.add(salesmanMenuItem);

        bankMenuItem.setText("Bank");
        bankMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bankMenuItemActionPerformed(evt);
            }
        });
        mastersMenu.add(bankMenuItem);

        termsMenuItem.setText("Terms");
        termsMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                termsMenuItemActionPerformed(evt);
            }
        });
        mastersMenu.add(termsMenuItem);
        mastersMenu.add(jSeparator8);

        systemMenu.setText("System");

        userAccountMenuItem.setText("User Account");
        userAccountMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                userAccountMenuItemActionPerformed(evt);
            }
        });
        systemMenu.add(userAccountMenuItem);

        accessGroupMenuItem.setText("Access Group");
        accessGroupMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                accessGroupMenuItemActionPerformed(evt);
            }
        });
        systemMenu.add(accessGroupMenuItem);

        seriesMenuItem.setText("Series");
        seriesMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                seriesMenuItemActionPerformed(evt);
            }
        });
        systemMenu.add(seriesMenuItem);

        transactionTypeMenuItem.setText("Transaction Type");
        transactionTypeMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                transactionTypeMenuItemActionPerformed(evt);
            }
        });
        systemMenu.add(transactionTypeMenuItem);

        siteMenuItem.setText("Site");
        siteMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                siteMenuItemActionPerformed(evt);
            }
        });
        systemMenu.add(siteMenuItem);

        mastersMenu.add(systemMenu);

        menuBar.add(mastersMenu);

        transactionsMenu.setText("Transactions");

        supplierMenu.setText("Supplier Transactions");

        purchaseMenuItem.setText("Purchase");
        purchaseMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                purchaseMenuItemActionPerformed(evt);
            }
        });
        supplierMenu.add(purchaseMenuItem);

        receivingTransactionMenuItem.setText("Merchandise Receiving");
        receivingTransactionMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                receivingTransactionMenuItemActionPerformed(evt);
            }
        });
        supplierMenu.add(receivingTransactionMenuItem);

        supplierMemoMenuItem.setText("Supplier Memo");
        supplierMemoMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                supplierMemoMenuItemActionPerformed(evt);
            }
        });
        supplierMenu.add(supplierMemoMenuItem);

        transactionsMenu.add(supplierMenu);
        transactionsMenu.add(jSeparator2);

        customerMenu.setText("Customer Transactions");

        pulloutMenuItem.setText("Invoices");
        pulloutMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pulloutMenuItemActionPerformed(evt);
            }
        });
        customerMenu.add(pulloutMenuItem);

        returnMenuItem.setText("Return");
        returnMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                returnMenuItemActionPerformed(evt);
            }
        });
        customerMenu.add(returnMenuItem);

        transactionsMenu.add(customerMenu);
        transactionsMenu.add(jSeparator6);

        transferInMenuItem.setText("Incoming");
        transferInMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                transferInMenuItemActionPerformed(evt);
            }
        });
        transactionsMenu.add(transferInMenuItem);

        transferOutMenuItem.setText("Outgoing");
        transferOutMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                transferOutMenuItemActionPerformed(evt);
            }
        });
        transactionsMenu.add(transferOutMenuItem);

        inventoryAdjustmentMenuItem.setText("Inventory Adjustment");
        inventoryAdjustmentMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                inventoryAdjustmentMenuItemActionPerformed(evt);
            }
        });
        transactionsMenu.add(inventoryAdjustmentMenuItem);

        pettyCashMenuItem.setText("Petty Cash");
        pettyCashMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pettyCashMenuItemActionPerformed(evt);
            }
        });
        transactionsMenu.add(pettyCashMenuItem);

        menuBar.add(transactionsMenu);

        reportsMenu.setText("Reports");

        receivingMenuItem.setText("Receiving");
        receivingMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                receivingMenuItemActionPerformed(evt);
            }
        });
        reportsMenu.add(receivingMenuItem);

        salesmanReportMenuItem.setText("Salesman");
        salesmanReportMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                salesmanReportMenuItemActionPerformed(evt);
            }
        });
        reportsMenu.add(salesmanReportMenuItem);

        customerListMenuItem.setText("Customer List Per Site");
        customerListMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                customerListMenuItemActionPerformed(evt);
            }
        });
        reportsMenu.add(customerListMenuItem);

        transferSummaryMenuItem.setText("Transfer Summary Report");
        transferSummaryMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                transferSummaryMenuItemActionPerformed(evt);
            }
        });
        reportsMenu.add(transferSummaryMenuItem);

        itemgroupMenu.setText("Item Group");

        itemgroupSales.setText("Sales");
        itemgroupSales.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itemgroupSalesActionPerformed(evt);
            }
        });
        itemgroupMenu.add(itemgroupSales);

        itemgroupInventory.setText("Inventory");
        itemgroupInventory.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itemgroupInventoryActionPerformed(evt);
            }
        });
        itemgroupMenu.add(itemgroupInventory);

        reportsMenu.add(itemgroupMenu);

        salesReportsMenu.setText("Sales");

        deductionsMenuItem.setText("Deductions");
        deductionsMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deductionsMenuItemActionPerformed(evt);
            }
        });
        salesReportsMenu.add(deductionsMenuItem);

        itemsSoldToCustomers.setText("Items Sold to Customers");
        itemsSoldToCustomers.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itemsSoldToCustomersActionPerformed(evt);
            }
        });
        salesReportsMenu.add(itemsSoldToCustomers);

        monthlySalesMenuItem.setText("Monthly Sales Report");
        monthlySalesMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                monthlySalesMenuItemActionPerformed(evt);
            }
        });
        salesReportsMenu.add(monthlySalesMenuItem);

        salesMenuItem2.setText("Remittance");
        salesMenuItem2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                salesMenuItem2ActionPerformed(evt);
            }
        });
        salesReportsMenu.add(salesMenuItem2);

        salesMenuItem.setText("Sales");
        salesMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                salesMenuItemActionPerformed(evt);
            }
        });
        salesReportsMenu.add(salesMenuItem);

        salesSummaryMenuItem.setText("Sales Summary");
        salesSummaryMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                salesSummaryMenuItemActionPerformed(evt);
            }
        });
        salesReportsMenu.add(salesSummaryMenuItem);

        reportsMenu.add(salesReportsMenu);

        inventoryReportsMenu.setText("Inventory");

        inventoryMenuItem.setText("Inventory");
        inventoryMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                inventoryMenuItemActionPerformed(evt);
            }
        });
        inventoryReportsMenu.add(inventoryMenuItem);

        inventoryMenuItem1.setText("Defective");
        inventoryMenuItem1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                inventoryMenuItem1ActionPerformed(evt);
            }
        });
        inventoryReportsMenu.add(inventoryMenuItem1);

        inventoryMenuItem2.setText("Inventory All Warehouse");
        inventoryMenuItem2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                inventoryMenuItem2ActionPerformed(evt);
            }
        });
        inventoryReportsMenu.add(inventoryMenuItem2);

        inventoryMenuItem3.setText("Inventory All Per Site");
        inventoryMenuItem3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                inventoryMenuItem3ActionPerformed(evt);
            }
        });
        inventoryReportsMenu.add(inventoryMenuItem3);

        inventoryAllPerGroupMenuItem.setText("Inventory All Per Group");
        inventoryAllPerGroupMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                inventoryAllPerGroupMenuItemActionPerformed(evt);
            }
        });
        inventoryReportsMenu.add(inventoryAllPerGroupMenuItem);

        reportsMenu.add(inventoryReportsMenu);

        menuBar.add(reportsMenu);

        settingsMenu.setText("Settings");

        skinsMenu.setText("Skins");

        // The skin items share one button group, so selecting any one deselects the others; each
        // routes to skinChanged.
        skinsButtonGroup.add(metalRadioButtonMenuItem);
        metalRadioButtonMenuItem.setText("Metal");
        metalRadioButtonMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                skinChanged(evt);
            }
        });
        skinsMenu.add(metalRadioButtonMenuItem);

        skinsButtonGroup.add(nimbusRadioButtonMenuItem);
        // Preselected because main installs Nimbus before the frame is built, so the menu matches
        // the active look and feel.
        nimbusRadioButtonMenuItem.setSelected(true);
        nimbusRadioButtonMenuItem.setText("Nimbus");
        nimbusRadioButtonMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                skinChanged(evt);
            }
        });
        skinsMenu.add(nimbusRadioButtonMenuItem);

        skinsButtonGroup.add(CDEMotifRadioButtonMenuItem);
        CDEMotifRadioButtonMenuItem.setText("CDE/Motif");
        CDEMotifRadioButtonMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                skinChanged(evt);
            }
        });
        skinsMenu.add(CDEMotifRadioButtonMenuItem);

        skinsButtonGroup.add(WindowsRadioButtonMenuItem);
        WindowsRadioButtonMenuItem.setText("Windows");
        WindowsRadioButtonMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                skinChanged(evt);
            }
        });
        skinsMenu.add(WindowsRadioButtonMenuItem);

        skinsButtonGroup.add(WindowsClassicRadioButtonMenuItem);
        WindowsClassicRadioButtonMenuItem.setText("Windows Classic");
        WindowsClassicRadioButtonMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                skinChanged(evt);
            }
        });
        skinsMenu.add(WindowsClassicRadioButtonMenuItem);

        skinsButtonGroup.add(jRadioButtonMenuItem1);
        jRadioButtonMenuItem1.setText("Graphite");
        jRadioButtonMenuItem1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                skinChanged(evt);
            }
        });
        skinsMenu.add(jRadioButtonMenuItem1);

        skinsButtonGroup.add(noireRadioButtonMenuItem);
        noireRadioButtonMenuItem.setText("Noire");
        noireRadioButtonMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                skinChanged(evt);
            }
        });
        skinsMenu.add(noireRadioButtonMenuItem);

        skinsButtonGroup.add(textureRadioButtonMenuItem);
        textureRadioButtonMenuItem.setText("Texture");
        textureRadioButtonMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                skinChanged(evt);
            }
        });
        skinsMenu.add(textureRadioButtonMenuItem);

        skinsButtonGroup.add(mintRadioButtonMenuItem);
        mintRadioButtonMenuItem.setText("Mint");
        mintRadioButtonMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                skinChanged(evt);
            }
        });
        skinsMenu.add(mintRadioButtonMenuItem);

        settingsMenu.add(skinsMenu);

        alwaysOnTopMenuItem.setText("Always on Top");
        // A two-way binding between the frame's alwaysOnTop property and the check box, so
        // toggling the menu item changes the frame and the reverse.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${alwaysOnTop}"), alwaysOnTopMenuItem, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding);

        settingsMenu.add(alwaysOnTopMenuItem);

        menuBar.add(settingsMenu);

        helpMenu.setText("Help");

        aboutMenuItem.setText("About");
        aboutMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                aboutMenuItemActionPerformed(evt);
            }
        });
        helpMenu.add(aboutMenuItem);

        websiteMenuItem.setText("Website");
        websiteMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                websiteMenuItemActionPerformed(evt);
            }
        });
        helpMenu.add(websiteMenuItem);

        menuBar.add(helpMenu);

        setJMenuBar(menuBar);

        // The status panel sits on top at its preferred height, and the desktop pane fills the
        // space below it.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(desktopPane)
            .addComponent(statusPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(statusPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(desktopPane)
                .addContainerGap())
        );

        // Activates the always-on-top binding; without this call the check box and the frame would
        // not track each other.
        bindingGroup.bind();

        // Sizes the frame to the preferred sizes of its layout; main then maximizes it.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Stores where inside the frame the press happened; formMouseDragged measures movement against
     * this point.
     */
    private void formMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_formMousePressed
        point.x = evt.getX();
        point.y = evt.getY();
    }//GEN-LAST:event_formMousePressed

    /**
     * Moves the frame by the cursor's offset from the press point. Example: press at (10,10), drag
     * event at (15,12) with the frame at (100,100) gives a new location of (105,102).
     */
    private void formMouseDragged(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_formMouseDragged
        java.awt.Point p = getLocation();
        setLocation(p.x + evt.getX() - point.x, p.y + evt.getY() - point.y);
    }//GEN-LAST:event_formMouseDragged

    /**
     * Opens the address picked in the constructor in the default browser; any failure, such as no
     * desktop support, is shown as its message.
     */
    private void websiteMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_websiteMenuItemActionPerformed
        try {
            Desktop.getDesktop().browse(URI.create(website));
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
    }//GEN-LAST:event_websiteMenuItemActionPerformed

    private void aboutMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_aboutMenuItemActionPerformed
        showAbout();
    }//GEN-LAST:event_aboutMenuItemActionPerformed

    /**
     * The source's text still carries the "[n] " prefix from loadShortcuts, for example "[2]
     * Nimbus"; setSkin matches by substring, so the prefix does not interfere.
     */
    private void skinChanged(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_skinChanged
        setSkin(((JRadioButtonMenuItem) evt.getSource()).getText());
    }//GEN-LAST:event_skinChanged

    /**
     * Collects a date range and an optional site, then shows the daily summary report through
     * ReportLoader using the shared EntityManager.
     */
    private void itemsSoldToCustomersActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itemsSoldToCustomersActionPerformed
        JDateChooser startDateField = new JDateChooser();
        JDateChooser endDateField = new JDateChooser();

        // A lookup field bound to Site records; it reads them through the shared EntityManager.
        BaseLookup siteCode = new BaseLookup();
        siteCode.setLookupType(BaseLookup.LookupType.Site);
        siteCode.setEntityManager(entityManager);

        // Normalizes chosen dates to midnight and maps two-digit years into the 2000s; see
        // setFieldProperties.
        setFieldProperties(startDateField);
        setFieldProperties(endDateField);
        startDateField.setDateFormatString("MM/dd/yyyy");
        endDateField.setDateFormatString("MM/dd/yyyy");

        // A message pane with OK and Cancel buttons whose message is the array of labels and
        // fields, shown one per row.
        JOptionPane jop = new JOptionPane(new Object[]{new JLabel("Start Date: "), startDateField, new JLabel("End Date: "), endDateField, new JLabel("Site: "), siteCode}, JOptionPane.INFORMATION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);

        // The dialog is modal, so the code below runs only after it has closed.
        JDialog dialog = jop.createDialog("Select Date Range");
        dialog.setVisible(true);

        // Null when no site was picked; the report then receives a null site code.
        Site site = (Site) siteCode.getEntity();

        // The report runs only if a start date was chosen; the end date is passed as is and may be
        // null.
        if (startDateField.getDate() != null) {
            ReportLoader.showDailySummary(startDateField.getDate(), endDateField.getDate(), (site != null ? site.getSiteCode() : null), entityManager);
        }
    }//GEN-LAST:event_itemsSoldToCustomersActionPerformed

    /**
     * Like most menu handlers below, this passes a form class to showMenu, which uses the clicked
     * item's text, minus its "[n] " prefix, as the form's title.
     */
    private void salesMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_salesMenuItemActionPerformed
        showMenu(Sales.class, evt);
    }//GEN-LAST:event_salesMenuItemActionPerformed

    private void inventoryMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_inventoryMenuItemActionPerformed
        showMenu(Inventory.class, evt);
    }//GEN-LAST:event_inventoryMenuItemActionPerformed

    private void receivingMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_receivingMenuItemActionPerformed
        showMenu(Receiving.class, evt);
    }//GEN-LAST:event_receivingMenuItemActionPerformed

    /**
     * The item labelled Invoices opens the SalesEntry form.
     */
    private void pulloutMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_pulloutMenuItemActionPerformed
        showMenu(SalesEntry.class, evt);
    }//GEN-LAST:event_pulloutMenuItemActionPerformed

    /**
     * The extra enum argument is handed to ReceivingEntry's one-argument constructor; showMenu
     * finds that constructor by the argument's runtime class.
     */
    private void receivingTransactionMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_receivingTransactionMenuItemActionPerformed
        showMenu(ReceivingEntry.class, evt, ReceivingEntry.FormFunction.Receiving);
    }//GEN-LAST:event_receivingTransactionMenuItemActionPerformed

    private void purchaseMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_purchaseMenuItemActionPerformed
        showMenu(PurchaseEntry.class, evt);
    }//GEN-LAST:event_purchaseMenuItemActionPerformed

    private void transactionTypeMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_transactionTypeMenuItemActionPerformed

        showMenu(TransactionTypeMaster.class, evt);
    }//GEN-LAST:event_transactionTypeMenuItemActionPerformed

    private void seriesMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_seriesMenuItemActionPerformed

        showMenu(SeriesMaster.class, evt);
    }//GEN-LAST:event_seriesMenuItemActionPerformed

    private void accessGroupMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_accessGroupMenuItemActionPerformed

        showMenu(UsergroupMaster.class, evt);
    }//GEN-LAST:event_accessGroupMenuItemActionPerformed

    private void userAccountMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_userAccountMenuItemActionPerformed
        showMenu(UserMaster.class, evt);
    }//GEN-LAST:event_userAccountMenuItemActionPerformed

    private void termsMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_termsMenuItemActionPerformed

        showMenu(TermsMaster.class, evt);
    }//GEN-LAST:event_termsMenuItemActionPerformed

    private void bankMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bankMenuItemActionPerformed

        showMenu(BankMaster.class, evt);
    }//GEN-LAST:event_bankMenuItemActionPerformed

    private void customerMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_customerMenuItemActionPerformed

        showMenu(CustomerMaster.class, evt);
    }//GEN-LAST:event_customerMenuItemActionPerformed

    private void supplierMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_supplierMenuItemActionPerformed

        showMenu(SupplierMaster.class, evt);
    }//GEN-LAST:event_supplierMenuItemActionPerformed

    private void unitOfMeasureMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_unitOfMeasureMenuItemActionPerformed

        showMenu(UnitofmeasureMaster.class, evt);
    }//GEN-LAST:event_unitOfMeasureMenuItemActionPerformed

    private void itemGroupMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itemGroupMenuItemActionPerformed

        showMenu(ItemgroupMaster.class, evt);
    }//GEN-LAST:event_itemGroupMenuItemActionPerformed

    private void itemMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itemMenuItemActionPerformed

        showMenu(ItemMaster.class, evt);
    }//GEN-LAST:event_itemMenuItemActionPerformed

    /**
     * Also reached by the Exit item's doClick from login on cancel and from checkVer on a version
     * mismatch.
     */
    private void exitMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_exitMenuItemActionPerformed
        System.exit(0);
    }//GEN-LAST:event_exitMenuItemActionPerformed

    private void changePasswordMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_changePasswordMenuItemActionPerformed
        changePassword();
    }//GEN-LAST:event_changePasswordMenuItemActionPerformed

    /**
     * Reuses the full login flow: a new user replaces the old one in LoginInfo, and menu rights
     * are recomputed for them; cancelling exits.
     */
    private void logoutMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_logoutMenuItemActionPerformed
        login();
    }//GEN-LAST:event_logoutMenuItemActionPerformed

    private void salesmanMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_salesmanMenuItemActionPerformed
        showMenu(SalesmanMaster.class, evt);
    }//GEN-LAST:event_salesmanMenuItemActionPerformed

    private void inventoryAdjustmentMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_inventoryAdjustmentMenuItemActionPerformed
        showMenu(AdjustmentEntry.class, evt);
    }//GEN-LAST:event_inventoryAdjustmentMenuItemActionPerformed

    private void siteMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_siteMenuItemActionPerformed

        showMenu(SiteMaster.class, evt);
    }//GEN-LAST:event_siteMenuItemActionPerformed

    private void categoryMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_categoryMenuItemActionPerformed
        showMenu(CategoryMaster.class, evt);
    }//GEN-LAST:event_categoryMenuItemActionPerformed

    private void salesmanReportMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_salesmanReportMenuItemActionPerformed
        showMenu(SalesmanReport.class, evt);
    }//GEN-LAST:event_salesmanReportMenuItemActionPerformed

    /**
     * Incoming and Outgoing share the TransferEntry form, told apart only by the enum passed to
     * its constructor.
     */
    private void transferInMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_transferInMenuItemActionPerformed
        showMenu(TransferEntry.class, evt, TransferEntry.FormFunction.TransferIN);
    }//GEN-LAST:event_transferInMenuItemActionPerformed

    private void transferOutMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_transferOutMenuItemActionPerformed
        showMenu(TransferEntry.class, evt, TransferEntry.FormFunction.TransferOUT);
    }//GEN-LAST:event_transferOutMenuItemActionPerformed

    private void salesSummaryMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_salesSummaryMenuItemActionPerformed
        showMenu(SalesSummary.class, evt);
    }//GEN-LAST:event_salesSummaryMenuItemActionPerformed

    private void itemgroupSalesActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itemgroupSalesActionPerformed
        showMenu(ItemgroupSales.class, evt);
    }//GEN-LAST:event_itemgroupSalesActionPerformed

    private void itemgroupInventoryActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itemgroupInventoryActionPerformed
        showMenu(ItemgroupInventory.class, evt);
    }//GEN-LAST:event_itemgroupInventoryActionPerformed

    private void supplierMemoMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_supplierMemoMenuItemActionPerformed
        showMenu(MemoEntryReceiving.class, evt);
    }//GEN-LAST:event_supplierMemoMenuItemActionPerformed

    private void salesMenuItem2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_salesMenuItem2ActionPerformed
        showMenu(Remittance.class, evt);
    }//GEN-LAST:event_salesMenuItem2ActionPerformed

    /**
     * Asks for a single date and shows the monthly sales report for it.
     */
    private void monthlySalesMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_monthlySalesMenuItemActionPerformed
        JDateChooser startDateField = new JDateChooser();

        setFieldProperties(startDateField);
        // Only the month name is displayed, but the full chosen date, day and year included, is
        // what gets passed to the report.
        startDateField.setDateFormatString("MMMM");

        JOptionPane jop = new JOptionPane(new Object[]{new JLabel("Month: "), startDateField}, JOptionPane.INFORMATION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);

        JDialog dialog = jop.createDialog("Select Date Range");
        dialog.setVisible(true);

        // Nothing runs when no date was chosen.
        if (startDateField.getDate() != null) {
            ReportLoader.showMonthlySales(startDateField.getDate(), entityManager);
        }
    }//GEN-LAST:event_monthlySalesMenuItemActionPerformed

    private void itemPriceMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itemPriceMenuItemActionPerformed
        showMenu(PriceMaster.class, evt);
    }//GEN-LAST:event_itemPriceMenuItemActionPerformed

    private void pettyCashMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_pettyCashMenuItemActionPerformed
        showMenu(PettyCashEntry.class, evt);
    }//GEN-LAST:event_pettyCashMenuItemActionPerformed

    /**
     * The Deductions item opens the Returns report form.
     */
    private void deductionsMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_deductionsMenuItemActionPerformed
        showMenu(Returns.class, evt);
    }//GEN-LAST:event_deductionsMenuItemActionPerformed

    /**
     * The item labelled Defective opens the Gasoline report form.
     */
    private void inventoryMenuItem1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_inventoryMenuItem1ActionPerformed
        showMenu(Gasoline.class, evt);
    }//GEN-LAST:event_inventoryMenuItem1ActionPerformed

    private void returnMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_returnMenuItemActionPerformed
        showMenu(ReturnEntry.class, evt);
    }//GEN-LAST:event_returnMenuItemActionPerformed

    /**
     * Runs the all-warehouse inventory report with an empty parameter map through the export path;
     * a report engine error is logged and shown as its message.
     */
    private void inventoryMenuItem2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_inventoryMenuItem2ActionPerformed
        HashMap map = new HashMap();

        try {
            ReportLoader.loadReportForExport("InventoryAll", map, entityManager);
        } catch (JRException ex) {
            Logger.getLogger(MainMDI.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }//GEN-LAST:event_inventoryMenuItem2ActionPerformed

    /**
     * Asks for an optional item group and shows the per-site inventory report filtered by its
     * code.
     */
    private void inventoryMenuItem3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_inventoryMenuItem3ActionPerformed
        BaseLookup itemGroupCode = new BaseLookup();
        itemGroupCode.setLookupType(BaseLookup.LookupType.Itemgroup);
        itemGroupCode.setEntityManager(entityManager);

        JOptionPane jop = new JOptionPane(new Object[]{new JLabel("Item Group: "), itemGroupCode}, JOptionPane.INFORMATION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        // The modal dialog is created and shown in one step; the lookup's selection is read after
        // it closes.
        jop.createDialog("Select Item Group").setVisible(true);

        HashMap map = new HashMap();
        Itemgroup itemgroup = (Itemgroup) itemGroupCode.getEntity();
        // With no group chosen, the report parameter itemGroupCode is null.
        map.put("itemGroupCode", (itemgroup != null ? itemgroup.getItemGroupCode() : null));

        // The generic loader takes the report name and the parameter map; the shared EntityManager
        // is passed along with them.
        ReportLoader.showGeneric("InventoryAllPerSite", map, entityManager);
    }//GEN-LAST:event_inventoryMenuItem3ActionPerformed

    private void discountMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_discountMenuItemActionPerformed
        showMenu(DiscountMaster.class, evt);
    }//GEN-LAST:event_discountMenuItemActionPerformed

    /**
     * The Inventory All Per Group item opens the Ledger report form.
     */
    private void inventoryAllPerGroupMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_inventoryAllPerGroupMenuItemActionPerformed
        showMenu(Ledger.class, evt);
    }//GEN-LAST:event_inventoryAllPerGroupMenuItemActionPerformed

    /**
     * Asks for an optional site and shows the customer list report for it.
     */
    private void customerListMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_customerListMenuItemActionPerformed
        BaseLookup siteCode = new BaseLookup();
        siteCode.setLookupType(BaseLookup.LookupType.Site);
        siteCode.setEntityManager(entityManager);

        JOptionPane jop = new JOptionPane(new Object[]{new JLabel("Site: "), siteCode}, JOptionPane.INFORMATION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);

        JDialog dialog = jop.createDialog("Select Site");
        dialog.setVisible(true);
        HashMap map = new HashMap();
        Site site = (Site) siteCode.getEntity();
        // A null siteCode parameter is passed when no site was picked.
        map.put("siteCode", (site != null ? site.getSiteCode() : null));

        ReportLoader.showGeneric("CustomerList", map, entityManager);
    }//GEN-LAST:event_customerListMenuItemActionPerformed

    private void transferSummaryMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_transferSummaryMenuItemActionPerformed
        showMenu(TransferReport.class, evt);
    }//GEN-LAST:event_transferSummaryMenuItemActionPerformed

    /**
     * Sets the look and feel before any component exists, then builds and shows the frame on the
     * event thread.
     */
    public static void main(String args[]) throws InterruptedException, InvocationTargetException {

        // invokeAndWait guarantees that Nimbus is installed before the frame below is constructed;
        // if it cannot be installed the exception is ignored and the default look and feel stays.
        SwingUtilities.invokeAndWait(new Runnable() {

            public void run() {
                try {
                    UIManager.setLookAndFeel(new NimbusLookAndFeel());
                } catch (Exception e) {
                }
            }
        });

        // The constructor runs here, on the event thread, and blocks in modal dialogs such as
        // login before the frame becomes visible.
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                MainMDI main = new MainMDI();

                // ORs MAXIMIZED_BOTH into the current state, so the frame opens maximized in both
                // directions while keeping any other state bits.
                main.setExtendedState(main.getExtendedState() | JFrame.MAXIMIZED_BOTH);
                main.setVisible(true);
            }
        });

    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JRadioButtonMenuItem CDEMotifRadioButtonMenuItem;
    private javax.swing.JRadioButtonMenuItem WindowsClassicRadioButtonMenuItem;
    private javax.swing.JRadioButtonMenuItem WindowsRadioButtonMenuItem;
    private javax.swing.JMenuItem aboutMenuItem;
    private javax.swing.JMenuItem accessGroupMenuItem;
    private javax.swing.JCheckBoxMenuItem alwaysOnTopMenuItem;
    private javax.swing.JMenuItem bankMenuItem;
    private javax.swing.JMenuItem categoryMenuItem;
    private javax.swing.JMenuItem changePasswordMenuItem;
    private javax.swing.JMenu customerMenu;
    private javax.swing.JMenuItem customerMenuItem;
    /**
     * Parent of every internal form opened by showMenu.
     */
    private javax.swing.JDesktopPane desktopPane;
    /**
     * Shared by every query, transaction, lookup and report call in this class.
     */
    private javax.persistence.EntityManager entityManager;
    private javax.swing.JMenuItem exitMenuItem;
    private javax.swing.JMenu fileMenu;
    private javax.swing.JRadioButtonMenuItem noireRadioButtonMenuItem;
    private javax.swing.JMenu helpMenu;
    private javax.swing.JMenuItem inventoryAdjustmentMenuItem;
    private javax.swing.JMenuItem pettyCashMenuItem;
    private javax.swing.JMenuItem inventoryMenuItem;
    private javax.swing.JMenuItem inventoryMenuItem1;
    private javax.swing.JMenuItem inventoryMenuItem2;
    private javax.swing.JMenuItem inventoryMenuItem3;
    private javax.swing.JMenuItem itemGroupMenuItem;
    private javax.swing.JMenuItem itemMenuItem;
    private javax.swing.JMenuItem itemgroupInventory;
    private javax.swing.JMenu itemgroupMenu;
    private javax.swing.JMenu salesReportsMenu;
    private javax.swing.JMenu inventoryReportsMenu;
    private javax.swing.JMenuItem itemgroupSales;
    private javax.swing.JMenuItem itemsSoldToCustomers;
    private javax.swing.JMenuItem monthlySalesMenuItem;
    private javax.swing.JMenu jMenu2;
    private javax.swing.JRadioButtonMenuItem jRadioButtonMenuItem1;
    private javax.swing.JPopupMenu.Separator jSeparator1;
    private javax.swing.JPopupMenu.Separator jSeparator2;
    private javax.swing.JPopupMenu.Separator jSeparator3;
    private javax.swing.JPopupMenu.Separator jSeparator4;
    private javax.swing.JPopupMenu.Separator jSeparator5;
    private javax.swing.JPopupMenu.Separator jSeparator6;
    private javax.swing.JPopupMenu.Separator jSeparator8;
    private javax.swing.JMenuItem logoutMenuItem;
    private javax.swing.JMenu mastersMenu;
    private javax.swing.JMenuBar menuBar;
    private javax.swing.JRadioButtonMenuItem metalRadioButtonMenuItem;
    private javax.swing.JRadioButtonMenuItem mintRadioButtonMenuItem;
    private javax.swing.JRadioButtonMenuItem nimbusRadioButtonMenuItem;
    private javax.swing.JMenuItem pulloutMenuItem;
    private javax.swing.JMenuItem returnMenuItem;
    private javax.swing.JMenuItem purchaseMenuItem;
    /**
     * Holds one radio button per open form; showMenu adds them and removes each one when its form
     * closes.
     */
    private javax.swing.JPanel radioPanel;
    private javax.swing.JMenuItem receivingMenuItem;
    private javax.swing.JMenuItem receivingTransactionMenuItem;
    private javax.swing.JMenu reportsMenu;
    private javax.swing.JMenuItem salesMenuItem;
    private javax.swing.JMenuItem salesmanReportMenuItem;
    private javax.swing.JMenuItem salesMenuItem2;
    private javax.swing.JMenuItem inventoryAllPerGroupMenuItem;
    private javax.swing.JMenuItem customerListMenuItem;
    private javax.swing.JMenuItem transferSummaryMenuItem;
    private javax.swing.JMenuItem salesSummaryMenuItem;
    private javax.swing.JMenuItem deductionsMenuItem;
    private javax.swing.JMenuItem salesmanMenuItem;
    private javax.swing.JMenuItem seriesMenuItem;
    private javax.swing.JMenu settingsMenu;
    private javax.swing.JMenuItem siteMenuItem;
    /**
     * Keeps the skin menu items mutually exclusive.
     */
    private javax.swing.ButtonGroup skinsButtonGroup;
    private javax.swing.JMenu skinsMenu;
    private javax.swing.JPanel statusPanel;
    private javax.swing.JMenuItem supplierMemoMenuItem;
    private javax.swing.JMenu supplierMenu;
    private javax.swing.JMenuItem supplierMenuItem;
    /**
     * Filled from the System table in initComponents; checkVer adds a row here and persists it
     * when the table is empty.
     */
    private java.util.List<entity.System> systemList;
    private javax.swing.JMenu systemMenu;
    private javax.persistence.Query systemQuery;
    private javax.swing.JMenuItem termsMenuItem;
    private javax.swing.JRadioButtonMenuItem textureRadioButtonMenuItem;
    private javax.swing.JMenuItem transactionTypeMenuItem;
    private javax.swing.JMenu transactionsMenu;
    private javax.swing.JMenuItem transferInMenuItem;
    private javax.swing.JMenuItem transferOutMenuItem;
    private javax.swing.JMenuItem unitOfMeasureMenuItem;
    private javax.swing.JMenuItem itemPriceMenuItem;
    private javax.swing.JMenuItem discountMenuItem;
    private javax.swing.JMenuItem userAccountMenuItem;
    /**
     * Shows "Not logged in" until login sets it to the user code followed by the user's text form.
     */
    private javax.swing.JLabel userLabel;
    private javax.swing.JMenuItem websiteMenuItem;
    /**
     * Groups the per-form radio buttons; showMenu adds each new button to it.
     */
    private javax.swing.ButtonGroup windowButtonGroup;
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables

    private void setSkin(String skin) {
        // Switches the look and feel from a skin menu text. Five fixed names map to the JTattoo
        // themes, then installed look and feels are matched by name, and finally the whole frame
        // tree is refreshed. Any loading error is only logged.
        try {

            // Tests use contains because the text carries the "[n] " prefix, for example "[6]
            // Graphite".
            if (skin.contains("Graphite")) {
                UIManager.setLookAndFeel(new com.jtattoo.plaf.graphite.GraphiteLookAndFeel());
            }

            if (skin.contains("Noire")) {
                UIManager.setLookAndFeel(new com.jtattoo.plaf.noire.NoireLookAndFeel());
            }

            if (skin.contains("Smart")) {
                UIManager.setLookAndFeel(new com.jtattoo.plaf.smart.SmartLookAndFeel());
            }

            if (skin.contains("Texture")) {
                UIManager.setLookAndFeel(new com.jtattoo.plaf.texture.TextureLookAndFeel());
            }

            if (skin.contains("Mint")) {
                UIManager.setLookAndFeel(new com.jtattoo.plaf.mint.MintLookAndFeel());
            }

            // For the built-in skins the first installed look and feel whose name occurs in the
            // text is applied, for example "Metal" or "Nimbus". The JTattoo names are not in the
            // installed list, so a JTattoo skin set above stays in effect.
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {

                if (skin.contains(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }

            // Reapplies the UI delegates to the frame and everything under it, including the
            // internal forms in the desktop pane; without it the change would show only on new
            // components.
            SwingUtilities.updateComponentTreeUI(MainMDI.this);

        } catch (ClassNotFoundException ex) {
            Logger.getLogger(MainMDI.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(MainMDI.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(MainMDI.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            Logger.getLogger(MainMDI.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Loads images/icon.png from the classpath and sets it as the icon of the first frame the
     * application has created.
     */
    private void setImage() {
        URL url = ClassLoader.getSystemResource("images/icon.png");
        Toolkit kit = Toolkit.getDefaultToolkit();
        Image img = kit.createImage(url);

        this.getFrames()[0].setIconImage(img);
    }

    /**
     * Compares the schema version stored in the first System row with the program version. When
     * the program is newer it applies schema steps and records the new version; when it is older
     * it sends the user to the download site and exits.
     */
    private void checkVer() {

        // A database with no System row is treated as version 1.00: a row is created, added to the
        // in-memory list and persisted in its own transaction, so the comparison below always has
        // a first element.
        if (systemList.isEmpty()) {
            entityManager.getTransaction().begin();
            entity.System s = new entity.System(true);
            s.setVersion("1.00");
            systemList.add(s);
            entityManager.persist(s);
            entityManager.getTransaction().commit();
        }

        // Versions are compared as integers with the dots removed: "1.00" gives 100 and "1.47"
        // gives 147, so an empty database runs every step up to the current version.
        int dbVer = Integer.parseInt(systemList.get(0).getVersion().replace(".", ""));
        int progVer = Integer.parseInt(version.replace(".", ""));

        // Every upgrade step and the version stamp share one transaction, so a failing step rolls
        // back and leaves the stored version unchanged.
        if (progVer > dbVer) {
            entityManager.getTransaction().begin();

            // Each step runs when the database is older than the version that brought it.
            if (dbVer < 112) {
                    // The upgrade runs plain SQL on the JDBC connection obtained from the
                    // EntityManager with unwrap, because creating tables and constraints is
                    // outside what JPA queries do.
                    try (Statement stmt = entityManager.unwrap(Connection.class).createStatement()) {

                        // New access rights are inserted as rows; the category rights follow the
                        // name pattern that setMenuEnabled checks, such as "Category - View".
                        stmt.execute("INSERT INTO access VALUES ('Income Statement - View', 'A', CURDATE());");

                        stmt.execute("INSERT INTO `coltexpress`.`access` VALUES ('Category - View', 'A', CURDATE());");
                        stmt.execute("INSERT INTO `coltexpress`.`access` VALUES ('Category - Add', 'A', CURDATE());");
                        stmt.execute("INSERT INTO `coltexpress`.`access` VALUES ('Category - Edit', 'A', CURDATE());");
                        stmt.execute("INSERT INTO `coltexpress`.`access` VALUES ('Category - Delete', 'A', CURDATE());");

                        StringBuilder sb = new StringBuilder();
                        sb.append("CREATE TABLE `category` (");
                        sb.append("  `CategoryCode` varchar(15) NOT NULL,");
                        sb.append("  `CategoryName` varchar(45) NOT NULL,");
                        sb.append("  `Status` char(1) NOT NULL,");
                        sb.append("  `CreatedID` varchar(15) NOT NULL,");
                        sb.append("  `CreatedDate` datetime NOT NULL,");
                        sb.append("  `UpdatedID` varchar(15) DEFAULT NULL,");
                        sb.append("  `UpdatedDate` datetime DEFAULT NULL,");
                        sb.append("  PRIMARY KEY (`CategoryCode`)");
                        sb.append(") ENGINE=InnoDB DEFAULT CHARSET=latin1;");

                        // The category table must exist before the foreign key below can reference
                        // it.
                        stmt.execute(sb.toString());

                        // Adds the nullable CategoryCode column and its index to itemgroup; the
                        // column has to exist before the constraint below can be added.
                        sb = new StringBuilder();
                        sb.append("ALTER TABLE `coltexpress`.`itemgroup` ");
                        sb.append("ADD COLUMN `CategoryCode` VARCHAR(15) NULL AFTER `ItemGroupDesc`,");
                        sb.append("ADD INDEX `FK_ItemGroup_CategoryCode_idx` (`CategoryCode` ASC);");
                        stmt.execute(sb.toString());

                        // Links itemgroup.CategoryCode to category.CategoryCode. Deletes and
                        // updates of a referenced category take no action on the group rows.
                        sb = new StringBuilder();
                        sb.append("ALTER TABLE `coltexpress`.`itemgroup` ");
                        sb.append("ADD CONSTRAINT `FK_ItemGroup_CategoryCode`");
                        sb.append("FOREIGN KEY (`CategoryCode`)");
                        sb.append("  REFERENCES `coltexpress`.`category` (`CategoryCode`)");
                        sb.append("  ON DELETE NO ACTION");
                        sb.append("  ON UPDATE NO ACTION;");
                        stmt.execute(sb.toString());
                    } catch (SQLException ex) {
                        // The version is left as it was, so the upgrade runs again on the next start.
                        JOptionPane.showMessageDialog(this, ex.getMessage());
                        entityManager.getTransaction().rollback();
                        return;
                    }
            }

            // Stamps the program version onto the managed System row, so the commit writes it.
            // Example: a database at 1.20 skips the step above and is simply restamped to 1.47.
            systemList.get(0).setVersion(version);
            entityManager.getTransaction().commit();
            JOptionPane.showMessageDialog(this, "Successfully updated to version " + version);
        } else if (dbVer != progVer) {
            JOptionPane.showMessageDialog(this, "Current installed version is " + version + ". Newer version is required to proceed. Redirecting to download site.");
            try {
                Desktop.getDesktop().browse(URI.create(website));
            } catch (Exception e) {
                JOptionPane.showMessageDialog(this, e.getMessage());
            }

            // Exits through the Exit menu item's handler, which calls System.exit.
            exitMenuItem.doClick();
        }
    }

    /**
     * Prefixes each menu and item with its position, as "[n] ", and sets digit n as its mnemonic.
     * Numbering restarts at 1 in each menu and submenu, and every visited entry is recorded in
     * menuItems.
     */
    private void loadShortcuts() {
        Integer count1 = 1;
        Integer count2 = 1;
        Integer count3 = 1;

        // The menu bar's components are the top-level JMenus in the order they were added.
        Component[] level1 = menuBar.getComponents();

        for (int i = 0; i < level1.length; i++) {
            if (level1[i] instanceof JMenu) {
                // getMenuComponents returns the popup's children, separators included; separators
                // are neither JMenu nor JMenuItem, so they take no number.
                Component[] level2 = ((JMenu) level1[i]).getMenuComponents();

                for (int j = 0; j < level2.length; j++) {
                    if (level2[j] instanceof JMenu) {
                        Component[] level3 = ((JMenu) level2[j]).getMenuComponents();

                        for (int k = 0; k < level3.length; k++) {
                            // JMenu extends JMenuItem, so the first test covers both. Example: in
                            // Masters > Items, Category becomes "[1] Category" and Discount "[6]
                            // Discount".
                            if (level3[k] instanceof JMenuItem || level3[k] instanceof JMenu) {
                                ((JMenuItem) level3[k]).setText("[" + count3 + "] " + ((JMenuItem) level3[k]).getText());
                                ((JMenuItem) level3[k]).setMnemonic(count3.toString().charAt(0));
                                menuItems.add((JMenuItem) level3[k]);
                                count3++;
                            }
                        }

                        // Resets the count so the next submenu's items start again at 1.
                        count3 = 1;
                    }

                    // A submenu is numbered a second time as an item of its parent menu. The
                    // System submenu, for example, becomes "[7] System" after its own items were
                    // numbered 1 to 5.
                    if (level2[j] instanceof JMenuItem || level2[j] instanceof JMenu) {
                        ((JMenuItem) level2[j]).setText("[" + count2 + "] " + ((JMenuItem) level2[j]).getText());
                        ((JMenuItem) level2[j]).setMnemonic(count2.toString().charAt(0));
                        menuItems.add((JMenuItem) level2[j]);
                        count2++;
                    }
                }

                // Resets the count so the next top-level menu's entries start again at 1.
                count2 = 1;
            }

            // Top-level menus get their own numbers: File 1, Masters 2, Transactions 3, Reports 4,
            // Settings 5, Help 6. Each mnemonic uses only the count's first character.
            if (level1[i] instanceof JMenuItem || level1[i] instanceof JMenu) {
                ((JMenuItem) level1[i]).setText("[" + count1 + "] " + ((JMenuItem) level1[i]).getText());
                ((JMenuItem) level1[i]).setMnemonic(count1.toString().charAt(0));
                menuItems.add((JMenuItem) level1[i]);
                count1++;
            }
        }
    }

    /**
     * Convenience for forms whose no-argument constructor is used.
     */
    private void showMenu(Class formClass, java.awt.event.ActionEvent evt) {
        showMenu(formClass, evt, null);
    }

    /**
     * Builds a form reflectively, adds it to the desktop pane, titles it from the clicked menu
     * text and creates a status-bar radio button that follows its activation and closing. Every
     * call creates a new form, so repeated clicks open several copies.
     */
    private void showMenu(Class formClass, java.awt.event.ActionEvent evt, Object arg) {
        try {
            BaseForm newForm;

            if (arg != null) {
                // Looks up a public constructor whose single parameter is exactly the argument's
                // runtime class, as with the FormFunction enums passed by the transfer and
                // receiving handlers.
                newForm = (BaseForm) formClass.getConstructor(arg.getClass()).newInstance(arg);
            } else {
                newForm = (BaseForm) formClass.newInstance();
            }

            // The form must be in the desktop pane before it is shown, so that it opens as an
            // internal frame of this window.
            desktopPane.add(newForm);
            newForm.setVisible(true);
            // The action command defaults to the item's text, which loadShortcuts prefixed with
            // four characters; "[2] Merchandise Receiving" becomes "Merchandise Receiving".
            newForm.setBaseTitle(evt.getActionCommand().substring(4));

            // Trailing spaces pad the label so the buttons in the horizontal status row do not run
            // together.
            final JRadioButton radio = new JRadioButton(newForm.getBaseTitle() + "   ");
            windowButtonGroup.add(radio);
            radioPanel.add(radio);
            radioPanel.updateUI();
            radio.setSelected(true);
            // Clicking the radio brings its form to the front through the desktop manager and
            // gives it focus.
            radio.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    radio.setSelected(true);

                    desktopPane.getDesktopManager().activateFrame(newForm);
                    newForm.requestFocus();
                }
            });

            // Keeps the radio in step with the form: it is selected when the form is activated and
            // removed from the status bar when the form starts closing.
            newForm.addInternalFrameListener(new javax.swing.event.InternalFrameListener() {

                public void internalFrameOpened(javax.swing.event.InternalFrameEvent ife) {
                }

                // Runs on internalFrameClosing, so the radio disappears as the close begins rather
                // than after it has finished.
                public void internalFrameClosing(javax.swing.event.InternalFrameEvent ife) {
                    radioPanel.remove(radio);
                    radioPanel.updateUI();
                }

                public void internalFrameClosed(javax.swing.event.InternalFrameEvent ife) {
                }

                public void internalFrameIconified(javax.swing.event.InternalFrameEvent ife) {
                }

                public void internalFrameDeiconified(javax.swing.event.InternalFrameEvent ife) {
                }

                // Activating the form by clicking its title bar also marks its radio as selected.
                public void internalFrameActivated(javax.swing.event.InternalFrameEvent ife) {
                    radio.setSelected(true);
                }

                public void internalFrameDeactivated(javax.swing.event.InternalFrameEvent ife) {
                }
            });
        } catch (NoSuchMethodException e) {
            // Every reflective failure, such as no matching constructor, no access or an exception
            // inside the form's constructor, is shown to the user as its message, and nothing is
            // added to the desktop.
            JOptionPane.showMessageDialog(this, e.getMessage());
        } catch (SecurityException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        } catch (InstantiationException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        } catch (IllegalAccessException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        } catch (IllegalArgumentException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        } catch (InvocationTargetException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
    }

    /**
     * Enables or disables every top-level menu. On enable it also sets each recorded item's state
     * from the logged-in user's rights.
     */
    public final void setMenuEnabled(boolean val) {
        for (int i = 0; i < menuBar.getMenuCount(); i++) {
            menuBar.getMenu(i).setEnabled(val);
        }

        // When disabling, only the top-level menus change; each item keeps its state until the
        // next enable recomputes it.
        if (val) {
            for (int i = 0; i < menuItems.size(); i++) {
                // Submenus, the skin radio items and the session, help and window items stay
                // enabled for every user; they are recognised by their type or by a substring of
                // their action command.
                if (menuItems.get(i) instanceof JMenu || menuItems.get(i) instanceof JRadioButtonMenuItem
                        || menuItems.get(i).getActionCommand().contains("Logout")
                        || menuItems.get(i).getActionCommand().contains("Exit")
                        || menuItems.get(i).getActionCommand().contains("Change Password")
                        || menuItems.get(i).getActionCommand().contains("About")
                        || menuItems.get(i).getActionCommand().contains("Website")
                        || menuItems.get(i).getActionCommand().contains("Always on Top")) {
                    continue;
                }

                // Checks the right named after the item's text with its prefix cut off; "[1]
                // Category" needs "Category - View". Items without that right stay visible but
                // disabled.
                if (LoginInfo.hasRights(menuItems.get(i).getActionCommand().substring(4) + " - View")) {
                    menuItems.get(i).setEnabled(true);
                } else {
                    menuItems.get(i).setEnabled(false);
                }
            }
        }
    }

    /**
     * Shows a modal login dialog and repeats it on a bad user or password. Cancel exits the
     * program; a match stores the user in LoginInfo, applies menu rights and updates the status
     * label.
     */
    private void login() {

        final JTextField userField = new JTextField();
        JPasswordField passwordField = new JPasswordField();
        JOptionPane jop = new JOptionPane(new Object[]{new JLabel("Enter User Name: "), userField, new JLabel("Enter Password: "), passwordField}, JOptionPane.INFORMATION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);

        JDialog dialog = jop.createDialog("Login");

        // Focus goes to the user field once the dialog is shown. invokeLater lets this request run
        // after the option pane has set its own initial focus.
        dialog.addComponentListener(new ComponentAdapter() {

            @Override
            public void componentShown(ComponentEvent e) {
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        userField.requestFocusInWindow();
                    }
                });
            }
        });

        // Blocks until the user presses a button or closes the dialog.
        dialog.setVisible(true);

        // getValue holds 0 only when OK was pressed; Cancel, closing the window or no value at all
        // exits through the Exit item.
        if (jop.getValue() == null || !jop.getValue().equals(0)) {
            exitMenuItem.doClick();
        } else {

            // Looks the user up by primary key using the typed name exactly as entered; no row
            // means an unknown user.
            User u = entityManager.find(User.class, userField.getText());

            if (u == null) {
                JOptionPane.showMessageDialog(MainMDI.this, "Invalid User.");
                login();
            } else {
                // refresh reloads the row from the database, so a password changed from another
                // client since the entity was cached is still seen.
                entityManager.refresh(u);

                String correctPassword = u.getPassword();

                // The stored password is compared as a plain string with the typed characters. A
                // failed match shows a message and calls login again, which nests one call per
                // failed attempt.
                if (correctPassword.equals(new String(passwordField.getPassword()))) {
                    // LoginInfo must hold the new user before setMenuEnabled runs, because the
                    // rights check reads it.
                    LoginInfo.setUser(u, entityManager);
                    setMenuEnabled(true);
                    userLabel.setText(u.getUserCode() + " - " + u.toString());
                } else {
                    JOptionPane.showMessageDialog(MainMDI.this, "Invalid Password.");
                    login();
                }
            }
        }
    }

    /**
     * Lets the signed-in user change their password after checking the old one, a minimum length
     * of six and a matching repeat. Each failed check shows its own message and leaves the stored
     * password unchanged.
     */
    private void changePassword() {
        final JPasswordField oldPasswordField = new JPasswordField();
        final JPasswordField newPasswordField = new JPasswordField();
        final JPasswordField verifyPasswordField = new JPasswordField();
        JOptionPane jop = new JOptionPane(new Object[]{new JLabel("Enter Old Password: "), oldPasswordField, new JLabel("Enter New Password: "), newPasswordField, new JLabel("Verify New Password: "), verifyPasswordField}, JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);

        JDialog dialog = jop.createDialog("Password:");

        dialog.addComponentListener(new ComponentAdapter() {

            @Override
            public void componentShown(ComponentEvent e) {
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        oldPasswordField.requestFocusInWindow();
                    }
                });
            }
        });

        dialog.setVisible(true);

        // Anything other than the OK button's value 0 leaves the password untouched.
        if (jop.getValue() != null && jop.getValue().equals(0)) {
            // merge returns the managed copy of the user held in LoginInfo, so the changes below
            // are tracked by the shared EntityManager and written on commit.
            User u = entityManager.merge(LoginInfo.getUser());
            String oldPassword = new String(oldPasswordField.getPassword());

            if (u.getPassword().equals(oldPassword)) {
                String newPassword1 = new String(newPasswordField.getPassword());

                // Length is measured in characters: "abc12" has 5 and is refused, "abc123" has 6
                // and passes.
                if (newPassword1.length() >= 6) {
                    String newPassword2 = new String(verifyPasswordField.getPassword());

                    if (newPassword1.equals(newPassword2)) {
                        // u.update runs before the new password is set, inside the same
                        // transaction that the commit writes; LoginInfo is given the updated user
                        // as well.
                        entityManager.getTransaction().begin();
                        u.update();
                        u.setPassword(newPassword1);
                        LoginInfo.setUser(u, entityManager);
                        entityManager.getTransaction().commit();
                        JOptionPane.showMessageDialog(this, "Password successfully changed.");
                    } else {
                        JOptionPane.showMessageDialog(this, "Passwords did not match.");
                    }
                } else {
                    JOptionPane.showMessageDialog(this, u.msgStringMustBeAtLeast("New Password", "6"));
                }
            } else {
                JOptionPane.showMessageDialog(this, "Invalid Password.");
            }
        }
    }

    /**
     * Shows the logo, the chosen title, the version, the website address and vendor contact lines
     * in a plain message dialog.
     */
    private void showAbout() {

        Icon iconVade = new ImageIcon(java.awt.Toolkit.getDefaultToolkit().createImage(ClassLoader.getSystemResource("form/VadeFinalLogo_2.png")));
        Icon iconCompany = new ImageIcon(java.awt.Toolkit.getDefaultToolkit().createImage(ClassLoader.getSystemResource("form/VadeFinalLogo_2.png")));

        JOptionPane jop = new JOptionPane(new Object[]{new JLabel(iconCompany), new JLabel(title), new JLabel("Version " + version),
            new JLabel(website), new JLabel(" "), new JLabel(iconVade),
            new JLabel(" "), new JLabel("Acme Software Co."), new JLabel("555 0100 (Cebu)"),
            new JLabel("555 0101 (Manila)"), new JLabel("support@acme.example")});

        JDialog dialog = jop.createDialog("About");
        dialog.setVisible(true);
    }

    /**
     * Tunes input components used in dialogs: formatted text fields get lenient editing, and date
     * choosers get a listener that normalizes each chosen date.
     */
    protected void setFieldProperties(Component component) {

        // JDateChooser is not a JFormattedTextField, so the date fields built in this class skip
        // this block and only take the date-chooser branch below.
        if (component instanceof JFormattedTextField) {
            DefaultFormatterFactory factory = (DefaultFormatterFactory) ((JFormattedTextField) component).getFormatterFactory();

            // Clearing the display and edit formatters makes the factory fall back to its default
            // formatter in both states.
            if (factory != null) {
                factory.setDisplayFormatter(null);
                factory.setEditFormatter(null);
                ((JFormattedTextField) component).setFormatterFactory(factory);
            }

            // Commit on every valid edit, accept text that is invalid while typing, and insert
            // rather than overwrite characters.
            if (((JFormattedTextField) component).getFormatter() instanceof DefaultFormatter) {
                ((DefaultFormatter) ((JFormattedTextField) component).getFormatter()).setCommitsOnValidEdit(true);
                ((DefaultFormatter) ((JFormattedTextField) component).getFormatter()).setAllowsInvalid(true);
                ((DefaultFormatter) ((JFormattedTextField) component).getFormatter()).setOverwriteMode(false);
            }
        }

        // The listener is added once per call, so calling this twice on the same chooser would
        // normalize each change twice.
        if (component instanceof JDateChooser) {
            ((JDateChooser) component).addPropertyChangeListener(new PropertyChangeListener() {

                // Listens to every property change on the chooser and reacts only to non-null
                // "date" changes.
                public void propertyChange(java.beans.PropertyChangeEvent pce) {
                    java.util.Calendar date = java.util.Calendar.getInstance();

                    if (pce.getPropertyName().equals("date") && pce.getNewValue() != null) {
                        date.setTime((java.util.Date) pce.getNewValue());
                        // The time of day is cut to midnight, so a chosen day reaches the report
                        // loaders as its start rather than the moment of picking.
                        date.set(java.util.Calendar.HOUR_OF_DAY, 0);
                        date.set(java.util.Calendar.MINUTE, 0);
                        date.set(java.util.Calendar.SECOND, 0);
                        date.set(java.util.Calendar.MILLISECOND, 0);

                        // two-digit years are taken as 20xx
                        if (date.get(java.util.Calendar.YEAR) < 100) {
                            // A date typed as 03/15/24 parses with year 24 and becomes 2024.
                            // Setting the date again fires another date event, but that one
                            // already has year 2024, so this branch does not run a second time.
                            date.add(java.util.Calendar.YEAR, 2000);
                        }
                        ((JDateChooser) pce.getSource()).setDate(date.getTime());
                    }
                }
            });
        }
    }
}
