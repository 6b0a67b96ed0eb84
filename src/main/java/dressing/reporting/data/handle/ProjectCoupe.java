/*
 * Builds the data behind a project report. It reads a project's current kitchen, turns each design
 * element and each stand-alone accessory into priced article rows, and derives the HT, discount,
 * VAT, stamp and TTC totals, a per-rate tax breakdown and fixed-size pages of rows. The
 * constructor does all of this through init, and addArticle later recomputes only the money
 * totals. In non-quote mode it also builds one DesignCoupe per element, merges their accessory and
 * hardware lists, and pools cut pieces per material and edge banding length per chant into
 * project-wide groups with their costs. Quote mode skips those parts and leaves the related fields
 * empty, zero or null.
 */
package dressing.reporting.data.handle;

import dressing.config.ReportingPreferences;
import dressing.model.DesignException;
import dressing.model.DesignObject3D;
import dressing.model.MechanicDesignCreator;
import dressing.model.Space3DFree;
import dressing.model.ZaldaLixProject;
import dressing.model.stock.ModelAccessoire;
import dressing.ui.util.PriceToTextConverter;
import dressing.ui.util.StaticUiObjects;

import melrorio.object3d.KitchenElement;
import melrorio.object3d.WorldObject;

import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.frs.debitage.engine.core.evalutor.GeometricEngineException;

import param.Article;
import param.Chant;
import param.Material;
import param.MechanicDesign;

import reporting.data.handle.PieceCoupe;

public class ProjectCoupe {

    private ZaldaLixProject project;
    private String userName;
    private String clientName;
    private String date;
    private String dateString;
    private String adresse;
    private String comment;
    private String clientPhonenumbers;

    private String companyMail;
    private String companyWebSite;
    /**
     * Hardcoded company header values; there is no setter, so changing them means editing these
     * initializers.
     */
    private String companyAdresse = "12 AVENUE EXEMPLE -VILLE-1000";
    private String companyName = "ACME MEUBLES";


    private String TechnicienName;
    private String technicienPhoneNumber;


    private String projectPlanNumber;
    private String projectName;
    /**
     * One entry per current-kitchen element, numbered from 1 in element order; stays empty in
     * quote mode.
     */
    private List<DesignCoupe> dressings;

    /**
     * This and the following design, accessory and hardware totals are set only by
     * createAccessoireAndQuicaillerieGroup, so in quote mode they stay 0 and their string forms
     * stay null.
     */
    private double totalProjectCost = 0d;
    private String sTotalProjectCost;

    private double totaldesignCost = 0d;
    private String stotalDesignCost;


    private double totalAccessoiresCost = 0d;
    private String stotalAccessoiresCost;

    private double totalQuincailleriesCost = 0d;
    private String stotalQuincailleriesCost;


    /**
     * Material plus edge banding plus accessory and hardware group prices, computed at the very
     * end of init.
     */
    private double totalCost = 0d;
    private String sTotalCost;


    private List<DressingMaterialGroup> matgroups = new ArrayList<>();
    private List<DressingChantGroup> chantgroups = new ArrayList<>();
    /**
     * Both groups are created only in non-quote mode; in quote mode they remain null, which the
     * total cost and the isShow methods check for.
     */
    private AccessoireGroupCoupe accessoires;
    private AccessoireGroupCoupe Quincailleries;

    private String stotalMaterialCost;
    private double totalMatrialCost = 0d;
    private double totalChantCost = 0d;
    private String stotalChantCost;

    private String BoxMaterial;
    private String facadeMaterial;
    private String dosMaterial;
    private double brutHT;
    private double totalRemise;
    private double totalTax;
    private double netHT;
    /**
     * Fixed stamp duty added once to the TTC sum in calculateTotals, so a report with no priced
     * rows still totals 1.
     */
    private double timbre = 1;
    private double totalTTC;
    private double netAPayer;
    /**
     * Ordered report rows, including the title row inserted ahead of each section; the pages hold
     * sublists of this list.
     */
    private List<ArticleReport> articles = new ArrayList<>();
    private List<BaseTaxable> baseTaxables = new ArrayList<BaseTaxable>();
    private List<ReportPage> pages = new ArrayList<>();
    /**
     * True for a quote: init then skips materials, per-element breakdowns and accessory groups.
     */
    private boolean isDevis = false;

    /**
     * Always replaced during construction, because init ends its pricing steps with
     * createTotalsAttributes.
     */
    private DocumentValuesGroup totals = new DocumentValuesGroup();

    public ZaldaLixProject getProject() {
        return project;
    }

    public void setProject(ZaldaLixProject project) {
        this.project = project;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Runs init immediately, so the project must have a creation date and a current kitchen; in
     * non-quote mode that kitchen also needs primary, face and back materials.
     */
    public ProjectCoupe(boolean isDevis, ZaldaLixProject project) {
        this.project = project;
        this.isDevis = isDevis;
        init();
    }


    private void init() {

        // The pattern yields the full French weekday, the word 'le', the day, the month name and
        // the year; French weekday names come out lowercase, hence the capitalization step.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("EEEE, 'le' d MMMM yyyy", Locale.FRENCH);
        String formattedDate = getProject().getCreationDate().format(formatter);

        // Capitalize the first letter
        formattedDate = uppercaseFirstCharacter(formattedDate);

        dateString = formattedDate;
        // Short numeric form of the same creation date, day first.
        date = getProject().getCreationDate().toLocalDate().format(DateTimeFormatter.ofPattern("dd/MM/yyyy", Locale.FRENCH));
        this.userName = project.getCommercial();
        this.clientName = project.getClient();
        this.clientPhonenumbers = project.getClientNumber();
        this.projectName = getProject().getName();
        if (!isDevis) {
            BoxMaterial = project.getCurrentKitchen().getPrimaryMaterial().getName();
            facadeMaterial = project.getCurrentKitchen().getFaceMaterial().getName();
            dosMaterial = project.getCurrentKitchen().getBackMaterial().getName();
        }
        dressings = new ArrayList<>();
        if (!isDevis) {
            // Element numbers start at 1, follow getElements order and are passed as strings.
            int i = 1;
            for (DesignObject3D el : project.getCurrentKitchen().getElements()) {
                DesignCoupe dressing = new DesignCoupe(el, el.getName(), String.valueOf(i++),
                        el.getLongeurext(), el.getHauteurext(), el.getProfondeurext());
                dressings.add(dressing);
            }
            // Must run after the loop above, since it sums and merges over the finished dressings
            // list.
            createAccessoireAndQuicaillerieGroup();
        }


        // One counter numbers the element rows and then continues through the accessory rows, so
        // numbering is continuous: 3 element rows get 1 to 3 and the first accessory row gets 4.
        int i = 1;
        // Read in both modes, so even a quote needs a current kitchen; with no elements the
        // article list stays empty and only the stamp reaches the totals.
        if (!project.getCurrentKitchen().getElements().isEmpty()) {
            List<ModelAccessoire> accesoires = new ArrayList<>();
            List<ArticleReport> articlesdesigns = new ArrayList<>();
            createArticlesFromDesign(accesoires, articlesdesigns);
            // Compacting happens before numbering so that merged duplicates share one number.
            articlesdesigns = ArticleReport.compactArticleReports(articlesdesigns);
            for (ArticleReport art : articlesdesigns) {
                art.setNb(String.valueOf(i++));
            }
            // The title shows the summed quantity, not the row count: two compacted rows with
            // quantities 2 and 3 give "Eléments ( 5 )".
            double nbArticle = articlesdesigns.stream().mapToDouble(ArticleReport::getNumber).sum();
            ArticleReport articletile = new ArticleReport("Eléments ( " + (int) nbArticle + " )", "", 1, 0, 0, 0, null, true);
            // Inserted at the front after numbering, so the title row carries no number and sits
            // above its section.
            articlesdesigns.add(0, articletile);
            articles.addAll(articlesdesigns);

            // The accessory section and its title appear only when some element has a stand-alone
            // accessory.
            if (!accesoires.isEmpty()) {
                List<ArticleReport> articlesAccessoires = new ArrayList<>();
                for (ModelAccessoire acc : accesoires) {
                    ArticleReport articleacc = createArticleReportFromAccessoire(acc);
                    articlesAccessoires.add(articleacc);

                }
                articlesAccessoires = ArticleReport.compactArticleReports(articlesAccessoires);
                for (ArticleReport art : articlesAccessoires) {
                    art.setNb(String.valueOf(i++));
                }
                double nbAccessoire = articlesAccessoires.stream().mapToDouble(ArticleReport::getNumber).sum();
                ArticleReport articleAccessoiretile = new ArticleReport("Accessoires( " + (int) nbAccessoire + " )", "", 1, 0, 0, 0, null, true);
                articlesAccessoires.add(0, articleAccessoiretile);
                articles.addAll(articlesAccessoires);
            }
        }


        // Order matters: totals first, then the tax breakdown from non-title rows, then the
        // formatted totals, which read the fields calculateTotals has just set.
        calculateTotals();
        baseTaxables = createBaseTaxableList(articles.stream().filter(art -> !art.isTitle()).toList());
        createTotalsAttributes();
        // 25 rows on the first page and on each later page; title rows count as rows.
        pages = generateReportPages(articles, 25, 25);


        // Pools cut pieces from every dressing per material; the separate materials list keeps
        // first-seen order, which the HashMap alone would not.
        Map<Material, List<PieceCoupe>> matcoupe = new HashMap<>();
        // This local map shadows the chantgroups field, which is reached through "this." below.
        Map<Chant, List<DressingChantGroup>> chantgroups = new HashMap<>();


        List<Material> materials = new ArrayList<>();

        for (DesignCoupe dress : dressings) {
            for (DressingMaterialGroup matgroup : dress.getMatgroups()) {
                if (!matcoupe.containsKey(matgroup.getMaterial())) {
                    matcoupe.put(matgroup.getMaterial(), new ArrayList<>());
                    materials.add(matgroup.getMaterial());
                }
                matcoupe.get(matgroup.getMaterial()).addAll(matgroup.getPieceCoupes());
            }
            for (DressingChantGroup group : dress.getChantgroups()) {
                if (!chantgroups.containsKey(group.getChant())) {
                    chantgroups.put(group.getChant(), new ArrayList<>());
                }
                chantgroups.get(group.getChant()).add(group);
            }
        }
        for (Material mat : materials) {
            DressingMaterialGroup matgroup = new DressingMaterialGroup(mat, matcoupe.get(mat));
            this.matgroups.add(matgroup);
        }
        // Iterates a HashMap key set, so the order of the project-wide chant groups is
        // unspecified.
        for (Chant chant : chantgroups.keySet()) {
            // Each project-wide group gets the summed length of all per-dressing groups for that
            // chant, e.g. lengths 2.4 and 1.6 give one group of 4.0.
            DressingChantGroup group = new DressingChantGroup(chant, chantgroups.get(chant).stream().mapToDouble(chgroup -> chgroup.getTotalLongeur()).sum());
            this.chantgroups.add(group);
        }

        totalChantCost = this.chantgroups.stream().mapToDouble(DressingChantGroup::getTotalCost).sum();
        stotalChantCost = StaticUiObjects.decimalMoneyFormat.format(totalChantCost);

        totalMatrialCost = matgroups.stream().mapToDouble(DressingMaterialGroup::getTotalCost).sum();
        stotalMaterialCost = StaticUiObjects.decimalMoneyFormat.format(totalMatrialCost);
        // accessory groups are only built for non-quote documents
        totalCost = totalMatrialCost + totalChantCost +
                (getAccessoires() != null ? getAccessoires().getTotalPrice() : 0)
                + (getQuincailleries() != null ? getQuincailleries().getTotalPrice() : 0);

        sTotalCost = StaticUiObjects.decimalMoneyFormat.format(totalCost);
    }

    /**
     * Sums each column over all rows, title rows included, then adds the stamp to TTC; the net to
     * pay equals TTC. Example: rows with TTC 119 and 59.5 give 178.5 + 1 = 179.5.
     */
    private void calculateTotals() {
        brutHT = articles.stream().mapToDouble(ArticleReport::getBrutHT).sum();
        totalRemise = articles.stream().mapToDouble(ArticleReport::getMontantRemise).sum();
        totalTax = articles.stream().mapToDouble(ArticleReport::getMontantTva).sum();
        netHT = articles.stream().mapToDouble(ArticleReport::getTotal_Net_HT).sum();
        totalTTC = articles.stream().mapToDouble(ArticleReport::getTotalTTC).sum() + timbre;
        netAPayer = totalTTC;
    }

    /**
     * Walks the scene objects rather than getElements and keeps only kitchen elements; each design
     * object must be a Space3DFree or the cast throws. Stand-alone accessories are collected for
     * their own section, while the others ride on the element's row.
     */
    private void createArticlesFromDesign(List<ModelAccessoire> accesoires, List<ArticleReport> articlesdesigns) {
        for (WorldObject object : project.getCurrentKitchen().getScene().getSceneObjects()) {
            if (object instanceof KitchenElement element) {
                DesignObject3D el = element.getDesignObject();
                // Must come before the accessories are read, because building the article
                // refreshes the element's accessory list.
                ArticleReport article = createArticleFromDesignObject(el);
                accesoires.addAll(((Space3DFree) el).getAccessoires().stream()
                        .filter(acc -> acc.getAccessoire().isStandAlone()).toList());
                articlesdesigns.add(article);
            }
        }
    }

    /**
     * Price, discount and VAT come from the catalogue accessory and quantity from the model
     * accessory; no design is attached and the row is not a title.
     */
    private ArticleReport createArticleReportFromAccessoire(ModelAccessoire acc) {
        return new ArticleReport(acc.getName(),
                acc.getArticle().getCode(), acc.getNumber().doubleValue(),
                acc.getAccessoire().getAccessoire().getPrix(),
                acc.getAccessoire().getAccessoire().getRemise(),
                acc.getAccessoire().getAccessoire().getTva(), null, false);
    }

    /**
     * One unit at the design's price, discount and VAT, with the design attached to the row.
     */
    private ArticleReport createArticleFromDesignObject(DesignObject3D element) {
        MechanicDesign design = element.getMechanicDesignDefinition();
        double remise = design.getRemise();
        ArticleReport article = new ArticleReport(design.getName(), design.getCode(),
                1, design.getPrice(), remise, design.getTva(), design, false);

        // Failures are printed and swallowed, so the article is still returned with whatever
        // accessories the element already held.
        try {
            MechanicDesignCreator.getInstance()
                    .updateAccessoiresAndQuincailleries(element, design, null);
        } catch (DesignException e) {
            e.printStackTrace();
        } catch (GeometricEngineException e) {
            e.printStackTrace();
        }

        // Only non-stand-alone accessories belong to this row; the caller lists stand-alone ones
        // separately.
        List<ModelAccessoire> articlesdesigns = ((Space3DFree) element).getAccessoires().stream()
                .filter(acc -> !acc.getAccessoire().isStandAlone()).toList();
        article.setAccessories(articlesdesigns);
        return article;
    }

    /**
     * Sums the per-dressing costs into project totals and merges every dressing's accessory and
     * hardware rows by catalogue article.
     */
    private void createAccessoireAndQuicaillerieGroup() {
        totalProjectCost = dressings.stream().mapToDouble(DesignCoupe::getTotaldesignCost).sum();
        sTotalProjectCost = StaticUiObjects.decimalMoneyFormat.format(totalProjectCost);

        totaldesignCost = dressings.stream().mapToDouble(DesignCoupe::getDesignCost).sum();
        stotalDesignCost = StaticUiObjects.decimalMoneyFormat.format(totaldesignCost);


        totalAccessoiresCost = dressings.stream().mapToDouble(DesignCoupe::getTotalAccessoiresCost).sum();
        stotalAccessoiresCost = StaticUiObjects.decimalMoneyFormat.format(totalAccessoiresCost);

        totalQuincailleriesCost = dressings.stream().mapToDouble(DesignCoupe::getTotalQuincailleriesCost).sum();
        stotalQuincailleriesCost = StaticUiObjects.decimalMoneyFormat.format(totalQuincailleriesCost);


        accessoires = new AccessoireGroupCoupe(null, true);
        Quincailleries = new AccessoireGroupCoupe(null, false);

        // Each merged list has its own order counter starting at 1, assigned when an article is
        // first seen.
        int ordreAcc = 1;
        int ordreQuincaillerie = 1;
        List<ArticleCoupe> articlesAcceessoire = new ArrayList<>();//regrouper tous les articles accessoires de tous les éléments du dressing
        List<ArticleCoupe> articlesQuincailleries = new ArrayList<>();//regrouper tous les articles Quincailleries de tous les éléments du dressing

        Map<Article, ArticleCoupe> articlesAccessoiresCoupe = new HashMap<>();
        Map<Article, ArticleCoupe> articlesQuincailleriesCoupe = new HashMap<>();
        for (DesignCoupe dress : dressings) {
            for (ArticleCoupe coupe : dress.getAccessoires().getArticles()) {
                // Keys use the underlying Article, so the same article from two elements merges
                // into one entry: the second element's quantity is added to the entry created from
                // the first, which keeps the first's order number.
                if (!articlesAccessoiresCoupe.containsKey(coupe.getArticle().getArticle())) {
                    ArticleCoupe artcoupe = new ArticleCoupe(coupe.getArticle(), ordreAcc++);
                    articlesAccessoiresCoupe.put(coupe.getArticle().getArticle(), artcoupe);
                    articlesAcceessoire.add(artcoupe);
                } else {
                    ArticleCoupe artCoupe = articlesAccessoiresCoupe.get(coupe.getArticle().getArticle());
                    artCoupe.setNumber(artCoupe.getNumber() + coupe.getArticle().getNumber());
                }
            }
            for (ArticleCoupe coupe : dress.getQuincailleries().getArticles()) {
                if (!articlesQuincailleriesCoupe.containsKey(coupe.getArticle().getArticle())) {
                    ArticleCoupe artcoupe = new ArticleCoupe(coupe.getArticle(), ordreQuincaillerie++);
                    articlesQuincailleriesCoupe.put(coupe.getArticle().getArticle(), artcoupe);
                    articlesQuincailleries.add(artcoupe);
                } else {
                    ArticleCoupe artCoupe = articlesQuincailleriesCoupe.get(coupe.getArticle().getArticle());
                    artCoupe.setNumber(artCoupe.getNumber() + coupe.getArticle().getNumber());
                }
            }
        }
        // The groups compute their totals only here, from the merged lists.
        accessoires.calculate(articlesAcceessoire);
        Quincailleries.calculate(articlesQuincailleries);
    }

    /**
     * Groups rows by exact VAT rate, summing net HT and VAT amounts per rate; e.g. rows at 19 with
     * HT 100 and 50 and VAT 19 and 9.5 give one base with HT 150 and VAT 28.5. The result follows
     * HashMap order, not row order, and an empty input gives an empty list.
     */
    public static List<BaseTaxable> createBaseTaxableList(List<ArticleReport> articleReports) {
        Map<Double, BaseTaxable> tvaBaseTaxableMap = new HashMap<>();
        for (ArticleReport report : articleReports) {
            double tva = report.getTva();
            double totalHT = report.getTotal_Net_HT();
            double totalTva = report.getMontantTva();
            BaseTaxable baseTaxable = tvaBaseTaxableMap.get(tva);
            if (baseTaxable == null) {
                baseTaxable = new BaseTaxable();
                baseTaxable.setName(formatTvaToString(tva));
                baseTaxable.setTva(tva);
                baseTaxable.setTotalHT(totalHT);
                baseTaxable.setTotalTva(totalTva);
                tvaBaseTaxableMap.put(tva, baseTaxable);
            } else {
                double updatedTotalHT = baseTaxable.getTotalHT() + totalHT;
                double updatedTotalTva = baseTaxable.getTotalTva() + totalTva;
                baseTaxable.setTotalHT(updatedTotalHT);
                baseTaxable.setTotalTva(updatedTotalTva);
            }
        }
        return new ArrayList<>(tvaBaseTaxableMap.values());
    }


    public DocumentValuesGroup getTotals() {
        return totals;
    }

    /**
     * Rebuilds the group from the current fields, so calculateTotals must have run first; every
     * value uses the total money format, and only the net to pay is styled bold.
     */
    public DocumentValuesGroup createTotalsAttributes() {
        totals = new DocumentValuesGroup();
        totals.put("BRUT_HT", getMoneyTotalFormat(brutHT)).setLabel("BRUT HT :");
        totals.put("TOTAL_REMISE", getMoneyTotalFormat(totalRemise)).setLabel("Total Remise HT :");
        totals.put("NET_HT", getMoneyTotalFormat(netHT)).setLabel("Total Net HT :");
        totals.put("TOTAL_TVA", getMoneyTotalFormat(totalTax)).setLabel("Total TVA :");
        totals.put("TIMBRE", getMoneyTotalFormat(timbre)).setLabel("Droit de Timbre :");
        totals.put("TOTAL_TTC", getMoneyTotalFormat(totalTTC)).setLabel("TOTAL TTC :");
        Attribute netAPayer = totals.put("NET_A_PAYER", getMoneyTotalFormat(this.netAPayer));
        netAPayer.setLabel("Net à payer :");
        netAPayer.setStyle("font-weight: bold;");
        return totals;
    }

    /**
     * Null and empty are returned unchanged; otherwise only the first character is uppercased.
     */
    private static String uppercaseFirstCharacter(String str) {
        if (str == null || str.isEmpty()) {
            return str;  // Return the original string if it is null or empty
        }
        return Character.toUpperCase(str.charAt(0)) + str.substring(1);
    }

    /**
     * Truncates, so 19.6 gives "19 %"; rates that differ only in decimals share a label but remain
     * separate bases.
     */
    private static String formatTvaToString(double tva) {
        // Convert tva to integer and append the percentage sign
        return String.valueOf((int) tva) + " %";
    }

    /**
     * Splits rows into numbered pages that are subList views sharing the caller's list rather than
     * copies. With 60 rows and 25 per page this gives 3 pages of 25, 25 and 10 rows. The page
     * count is derived from rowsPerPage alone, and an empty list still yields one empty page 1.
     */
    public static List<ReportPage> generateReportPages(List<ArticleReport> articleReports, int firstPageRows, int rowsPerPage) {
        List<ReportPage> reportPages = new ArrayList<>();
        int totalReports = articleReports.size();

        // Calculate the number of pages needed
        int totalPages = (int) Math.ceil((double) totalReports / rowsPerPage);

        int startIndex = 0;
        int endIndex = Math.min(firstPageRows, totalReports);

        // Create the first page with firstPageRows items
        reportPages.add(new ReportPage(articleReports.subList(startIndex, endIndex), 1));

        startIndex = endIndex;

        // Create subsequent pages with rowsPerPage items each
        for (int page = 2; page <= totalPages; page++) {
            endIndex = Math.min(startIndex + rowsPerPage, totalReports);
            List<ArticleReport> pageArticles = articleReports.subList(startIndex, endIndex);
            reportPages.add(new ReportPage(pageArticles, page));
            startIndex = endIndex;
        }

        return reportPages;
    }

    /**
     * Recomputes the money totals, tax bases and formatted totals; the pages are not regenerated
     * here.
     */
    public void addArticle(ArticleReport article) {
        articles.add(article);
        calculateTotals();
        baseTaxables = createBaseTaxableList(articles.stream().filter(art -> !art.isTitle()).toList());
        createTotalsAttributes();
    }

    /**
     * Blank or null becomes an empty string so report fields never print null; the address and
     * phone getters do the same.
     */
    public String getClientName() {
        return clientName != null && !clientName.isBlank() ? clientName : "";
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public List<DesignCoupe> getDressings() {
        return dressings;
    }

    public void setDressings(List<DesignCoupe> dressings) {
        this.dressings = dressings;
    }

    /**
     * Set only during construction; there is no setter.
     */
    public String getDateString() {
        return dateString;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }


    public String getAdresse() {
        return adresse != null && !adresse.isBlank() ? adresse : "";
    }

    public void setAdresse(String adresse) {
        this.adresse = adresse;
    }


    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * The three material names stay null in quote mode.
     */
    public String getBoxMaterial() {
        return BoxMaterial;
    }

    public String getFacadeMaterial() {
        return facadeMaterial;
    }

    public String getDosMaterial() {
        return dosMaterial;
    }


    public String getClientPhonenumbers() {
        return clientPhonenumbers != null && !clientPhonenumbers.isBlank() ? clientPhonenumbers : "";
    }

    public void setClientPhonenumbers(String clientPhonenumbers) {
        this.clientPhonenumbers = clientPhonenumbers;
    }

    public String getCompanyMail() {
        return companyMail;
    }

    public void setCompanyMail(String companyMail) {
        this.companyMail = companyMail;
    }

    public String getCompanyWebSite() {
        return companyWebSite;
    }

    public void setCompanyWebSite(String companyWebSite) {
        this.companyWebSite = companyWebSite;
    }

    public String getTechnicienName() {
        return TechnicienName;
    }

    public void setTechnicienName(String technicienName) {
        TechnicienName = technicienName;
    }

    public String getTechnicienPhoneNumber() {
        return technicienPhoneNumber;
    }

    public void setTechnicienPhoneNumber(String technicienPhoneNumber) {
        this.technicienPhoneNumber = technicienPhoneNumber;
    }

    public String getProjectPlanNumber() {
        return projectPlanNumber;
    }

    public void setProjectPlanNumber(String projectPlanNumber) {
        this.projectPlanNumber = projectPlanNumber;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public double getTotalProjectCost() {
        return totalProjectCost;
    }

    /**
     * Null in quote mode, like the other formatted design, accessory and hardware totals.
     */
    public String getsTotalProjectCost() {
        return sTotalProjectCost;
    }

    public AccessoireGroupCoupe getAccessoires() {
        return accessoires;
    }

    public AccessoireGroupCoupe getQuincailleries() {
        return Quincailleries;
    }


    /**
     * Shown when the preference is on (default true) and the merged group exists and holds at
     * least one item; in quote mode the group is null, so the result is false.
     */
    public boolean isshowAccessoire() {
        boolean isShowAccessoire = ReportingPreferences.getInstance().getProperty("report.accessoire", true);
        if (isShowAccessoire && accessoires != null && accessoires.getTotalNumber() > 0)
            return true;
        return false;
    }

    public boolean isShowQuicaillerie() {
        boolean isShowQuicaillerie = ReportingPreferences.getInstance().getProperty("report.quicaillerie", true);
        if (isShowQuicaillerie && Quincailleries != null && Quincailleries.getTotalNumber() > 0)
            return true;
        return false;
    }

    /**
     * True when either the accessory or the hardware section is shown.
     */
    public boolean isshowAccessoireAndQuicaillerie() {
        if (!isshowAccessoire() && !isShowQuicaillerie())
            return false;
        return true;
    }

    public double getTotaldesignCost() {
        return totaldesignCost;
    }

    public String getStotalDesignCost() {
        return stotalDesignCost;
    }

    public double getTotalAccessoiresCost() {
        return totalAccessoiresCost;
    }

    public String getStotalAccessoiresCost() {
        return stotalAccessoiresCost;
    }

    public double getTotalQuincailleriesCost() {
        return totalQuincailleriesCost;
    }

    public String getStotalQuincailleriesCost() {
        return stotalQuincailleriesCost;
    }

    /**
     * Returns the live list that the pages are views into.
     */
    public List<ArticleReport> getArticles() {
        return articles;
    }

    public List<ReportPage> getPages() {
        return pages;
    }

    /**
     * Formatting helpers for report templates, each backed by a shared format instance.
     */
    public String getMoneyFormat(double val) {
        return StaticUiObjects.decimalMoneyFormat.format(val);
    }

    public String getMoneyTotalFormat(double val) {
        return StaticUiObjects.decimalMoneyTotalFormat.format(val);
    }

    public String getPourcentFormat(double val) {
        return StaticUiObjects.decimalPOURCENTFormat.format(val);
    }

    public double getBrutHT() {
        return brutHT;
    }

    public double getTotalRemise() {
        return totalRemise;
    }

    public double getTotalTax() {
        return totalTax;
    }

    public double getNetHT() {
        return netHT;
    }

    public double getTimbre() {
        return timbre;
    }

    public double getTotalTTC() {
        return totalTTC;
    }

    public List<BaseTaxable> getBaseTaxables() {
        return baseTaxables;
    }

    public double getNetAPayer() {
        return netAPayer;
    }

    /**
     * Spells out the net to pay, with the stamp included.
     */
    public String getMontantEnLettre() {
        return PriceToTextConverter.convertPriceToText(getNetAPayer(), true);
    }

    public String getCompanyAdresse() {
        return companyAdresse;
    }

    public String getCompanyName() {
        return companyName;
    }

    public List<DressingMaterialGroup> getMatgroups() {
        return matgroups;
    }

    public List<DressingChantGroup> getChantgroups() {
        return chantgroups;
    }

    public String getStotalMaterialCost() {
        return stotalMaterialCost;
    }

    public double getTotalMatrialCost() {
        return totalMatrialCost;
    }

    public double getTotalChantCost() {
        return totalChantCost;
    }

    public String getStotalChantCost() {
        return stotalChantCost;
    }

    /**
     * Combined material, edge banding, accessory and hardware cost; in quote mode there are no
     * dressings or groups, so it is zero.
     */
    public double getTotalCost() {
        return totalCost;
    }

    public String getsTotalCost() {
        return sTotalCost;
    }
}
