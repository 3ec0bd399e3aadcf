/*
 * Table model for choosing which construction menu items are shown. The constructor copies each
 * item's current flag from pref.menu into parallel arrays. Table edits change only those copies.
 * ok writes them back, so until ok is called the preferences are unchanged.
 */
package elmevia;

import javax.swing.table.AbstractTableModel;

class MenuTableModel extends AbstractTableModel {

    /**
     * Parallel arrays indexed by table row, with room for 500 rows, and tt counts the rows filled.
     * correspondance maps a row to its index in pref.menu. The indices skip numbers, so row 7 is
     * menu entry 20.
     */
    String[] nom = new String[500];
    Boolean[] coche = new Boolean[500];
    int[] correspondance = new int[500];
    int tt = 0;
    Geopreffile pref;

    public MenuTableModel(Geopreffile pref) {
        this.pref = pref;
        // 61 rows are stored and the menu indices reach 188, so pref.menu needs at least 189
        // entries.
        stocke(0, "Point Magique");
        stocke(1, "Point repéré");
        stocke(2, "Point milieu");
        stocke(3, "Point centre");
        stocke(4, "Barycentre");
        stocke(5, "Projeté orthogonal");
        stocke(6, "Orthocentre");
        stocke(20, "Droite par deux points");
        stocke(21, "Droite par son équation");
        stocke(22, "Segment");
        stocke(23, "Demi-droite");
        stocke(24, "Droite parallèle");
        stocke(25, "Droite perpendiculaire");
        stocke(26, "Médiatrice");
        stocke(27, "Bissectrice");
        stocke(28, "Tangente");
        stocke(40, "Cercle par centre et un point");
        stocke(41, "Cercle par diamètre");
        stocke(42, "Cercle par centre et rayon (à entrer)");
        stocke(43, "Cercle par centre et rayon (à reporter)");
        stocke(44, "Cercle circonscrit");
        stocke(45, "Cercle inscrit");
        stocke(46, "Demi-cercle");
        stocke(47, "Arc de cercle");
        stocke(60, "Courbe représentative");
        stocke(61, "Courbe paramétrée");
        stocke(62, "Courbe paramétrée (en polaire)");
        stocke(63, "Représentation d'une suite récurrente");
        stocke(80, "Polygone");
        stocke(81, "Polygone régulier par côté");
        stocke(82, "Polygone régulier par centre");
        stocke(83, "Triangle");
        stocke(84, "Triangle par contraintes");
        stocke(85, "Demi-plan");
        stocke(86, "Figure sous courbe");
        stocke(87, "Figure magique");
        stocke(100, "Vecteur par deux points");
        stocke(101, "Représentant d'un vecteur");
        stocke(102, "Somme de deux vecteurs");
        stocke(103, "Multiple d'un vecteur");
        stocke(104, "Vecteur tangent");
        stocke(105, "Vecteur normal");
        stocke(120, "Marquage d'angle");
        stocke(121, "Texte");
        stocke(122, "Contrôle de variable");
        stocke(123, "Contrôle de variable graphique");
        stocke(140, "Variable libre");
        stocke(141, "Variable donnée par une expression");
        stocke(142, "Fonction");
        stocke(143, "Suite récurrente");
        stocke(160, "Lieu (quand un point se déplace)");
        stocke(161, "Lieu (quand une variable évolue)");
        stocke(180, "Symétrie axiale");
        stocke(181, "Symétrie centrale");
        stocke(182, "Translation");
        stocke(183, "Homothétie");
        stocke(184, "Rotation (angle numérique)");
        stocke(185, "Rotation (angle géométrique)");
        stocke(186, "Similitude (angle numérique)");
        stocke(187, "Similitude (angle géométrique)");
        stocke(188, "Composée de transformations");
    }

    public void ok() {
        for (int i = 0; i < tt; i++) {
            // Each row's checkbox state is copied back to the menu slot it was read from.
            pref.menu[correspondance[i]] = coche[i];
        }
    }

    private void stocke(int i, String s) {
        correspondance[tt] = i;
        nom[tt] = s;
        // The flag is wrapped as a Boolean so the array can back a Boolean table column.
        coche[tt] = new Boolean(pref.menu[i]);
        tt++;
    }

    @Override
    public Object getValueAt(int r, int c) {
        // Column 0 shows the label and column 1 the checkbox; any other column yields null.
        if (c == 0) {
            return nom[r];
        }
        if (c == 1) {
            return coche[r];
        }
        return null;
    }

    @Override
    public void setValueAt(Object obj, int r, int c) {
        // Only Boolean values in column 1 are kept; any other edit is ignored.
        if (c == 1 && obj instanceof Boolean) {
            coche[r] = (Boolean) obj;
        }
    }

    @Override
    public int getRowCount() {
        return tt;
    }

    @Override
    public int getColumnCount() {
        return 2;
    }

    @Override
    public Class getColumnClass(int index) {
        if (index == 1) {
            // A Boolean column class makes JTable render checkboxes.
            return Boolean.class;
        } else {
            return String.class;
        }
    }

    @Override
    public String getColumnName(int c) {
        if (c == 0) {
            return "Elément de menu";
        }
        if (c == 1) {
            // The checkbox column has an empty header.
            return "";
        }
        return "";
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Only the checkboxes can be edited.
        return columnIndex == 1;
    }
}
