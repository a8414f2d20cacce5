/**
 * Holds nine public string fields, each starting as an empty string, with no methods or
 * validation.
 */
class CheckReg {
    public  String DataImpresso = "";
    public  String CentroDeCusto = "";
    public  String DataDoCheque = "";
    public  String CodigoBanco = "";
    public  String NomeBanco = "";
    public  String Local = "";
    public  String Favorecido = "";
    public  String Valor = "";
    public  String Numero = "";
}
