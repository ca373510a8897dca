/*
 * Static helpers for a parcel-tracking app. Lookup tables turn two-letter country codes and
 * two-letter service prefixes into display names. Status text from a tracking event is reduced to
 * a SituacaoObjeto, whose ordinal then picks an icon and a light or dark color from parallel
 * arrays. Other helpers format an object's events as shareable text, reorder object lists by one
 * of four modes, read and write integer preferences, show dialogs and snackbars, and enqueue the
 * WorkManager jobs that refresh tracking in the background. All tables are filled once in static
 * initializers when the class loads and are only read afterwards, so callers need no set-up call
 * before using any helper.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import app.sort.AndamentoDateComparator;
import app.sort.DeliveryTimeComparator;
import app.sort.ObjetoIdComparator;
import app.sort.SituacaoProgressaoComparator;
import br.com.dranotia.android.rastreiocorreios.AndroidApplication;
import br.com.dranotia.android.rastreiocorreios.model.Andamento;
import br.com.dranotia.android.rastreiocorreios.model.Objeto;
import br.com.dranotia.android.rastreiocorreios.service.impl.RastreioCorreiosUpdateJobService;
import br.com.dranotia.android.rastreiocorreios.service.impl.Rescheduler;

import com.google.android.material.snackbar.Snackbar;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import res.ColorIds;
import res.DrawableIds;

import static br.com.dranotia.android.rastreiocorreios.model.Objeto.SituacaoObjeto.*;

/**
 * Holds only static lookup tables and helpers. It is abstract so it is not instantiated directly.
 * Besides the tables, it has the status look-ups, preferences, dialogs and the sync schedule
 * shared by the screens and workers.
 */
public abstract class TrackingUtils {
	
	// Códigos e nomes dos países
	private static final Map COUNTRY_NAMES;
	static {
		// Raw map from an upper-case two-letter country code to a Portuguese country name.
		// getCountryName upper-cases its argument before the lookup, so every key here must be
		// upper case to be reachable. A later put with an existing key would silently replace the
		// earlier name.
		COUNTRY_NAMES = new HashMap();
		COUNTRY_NAMES.put("AF", "Afeganistão");
		COUNTRY_NAMES.put("ZA", "África do Sul");
		COUNTRY_NAMES.put("AL", "Albânia");
		COUNTRY_NAMES.put("DE", "Alemanha");
		COUNTRY_NAMES.put("AD", "Andorra");
		COUNTRY_NAMES.put("AO", "Angola");
		COUNTRY_NAMES.put("AG", "Antígua e Barbuda");
		COUNTRY_NAMES.put("SA", "Arábia Saudita");
		COUNTRY_NAMES.put("DZ", "Argélia");
		COUNTRY_NAMES.put("AR", "Argentina");
		COUNTRY_NAMES.put("AM", "Arménia");
		COUNTRY_NAMES.put("AW", "Aruba");
		COUNTRY_NAMES.put("AU", "Austrália");
		COUNTRY_NAMES.put("AT", "Áustria");
		COUNTRY_NAMES.put("AZ", "Azerbaijão");
		COUNTRY_NAMES.put("BS", "Baamas");
		COUNTRY_NAMES.put("BD", "Bangladeche");
		COUNTRY_NAMES.put("BB", "Barbados");
		COUNTRY_NAMES.put("BH", "Barém");
		COUNTRY_NAMES.put("BE", "Bélgica");
		COUNTRY_NAMES.put("BZ", "Belize");
		COUNTRY_NAMES.put("BJ", "Benim");
		COUNTRY_NAMES.put("BM", "Bermudas");
		COUNTRY_NAMES.put("BY", "Bielorrússia");
		COUNTRY_NAMES.put("BO", "Bolívia");
		COUNTRY_NAMES.put("BA", "Bósnia e Herzegovina");
		COUNTRY_NAMES.put("BW", "Botsuana");
		COUNTRY_NAMES.put("BR", "Brasil");
		COUNTRY_NAMES.put("BN", "Brunei");
		COUNTRY_NAMES.put("BG", "Bulgária");
		COUNTRY_NAMES.put("BF", "Burquina Faso");
		COUNTRY_NAMES.put("BI", "Burúndi");
		COUNTRY_NAMES.put("BT", "Butão");
		COUNTRY_NAMES.put("CV", "Cabo Verde");
		COUNTRY_NAMES.put("CM", "Camarões");
		COUNTRY_NAMES.put("KH", "Camboja");
		COUNTRY_NAMES.put("CA", "Canadá");
		COUNTRY_NAMES.put("QA", "Catar");
		COUNTRY_NAMES.put("KZ", "Cazaquistão");
		COUNTRY_NAMES.put("TD", "Chade");
		COUNTRY_NAMES.put("CL", "Chile");
		COUNTRY_NAMES.put("CN", "China");
		COUNTRY_NAMES.put("CY", "Chipre");
		COUNTRY_NAMES.put("CO", "Colômbia");
		COUNTRY_NAMES.put("KM", "Comores");
		COUNTRY_NAMES.put("CG", "Congo-Brazzaville");
		COUNTRY_NAMES.put("CD", "Congo-Kinshasa");
		COUNTRY_NAMES.put("KP", "Coreia do Norte");
		COUNTRY_NAMES.put("KR", "Coreia do Sul");
		COUNTRY_NAMES.put("CI", "Costa do Marfim");
		COUNTRY_NAMES.put("CR", "Costa Rica");
		COUNTRY_NAMES.put("HR", "Croácia");
		COUNTRY_NAMES.put("CU", "Cuba");
		COUNTRY_NAMES.put("DK", "Dinamarca");
		COUNTRY_NAMES.put("DM", "Domínica");
		COUNTRY_NAMES.put("EG", "Egipto");
		COUNTRY_NAMES.put("AE", "Emiratos Árabes Unidos");
		COUNTRY_NAMES.put("EC", "Equador");
		COUNTRY_NAMES.put("ER", "Eritreia");
		COUNTRY_NAMES.put("SK", "Eslováquia");
		COUNTRY_NAMES.put("SI", "Eslovénia");
		COUNTRY_NAMES.put("ES", "Espanha");
		COUNTRY_NAMES.put("US", "Estados Unidos");
		COUNTRY_NAMES.put("EE", "Estónia");
		COUNTRY_NAMES.put("ET", "Etiópia");
		COUNTRY_NAMES.put("FO", "Faeroe Islands (DK)");
		COUNTRY_NAMES.put("FK", "Falkland Islands");
		COUNTRY_NAMES.put("FJ", "Fiji");
		COUNTRY_NAMES.put("PH", "Filipinas");
		COUNTRY_NAMES.put("FI", "Finlândia");
		COUNTRY_NAMES.put("FR", "França");
		COUNTRY_NAMES.put("GF", "French Guiana (FR)");
		COUNTRY_NAMES.put("GA", "Gabão");
		COUNTRY_NAMES.put("GM", "Gâmbia");
		COUNTRY_NAMES.put("GH", "Gana");
		COUNTRY_NAMES.put("GE", "Geórgia");
		COUNTRY_NAMES.put("GI", "Gibraltar (GB)");
		COUNTRY_NAMES.put("GD", "Granada");
		COUNTRY_NAMES.put("GR", "Grécia");
		COUNTRY_NAMES.put("GL", "Greenland (DK)");
		COUNTRY_NAMES.put("GP", "Guadalupe (FR)");
		COUNTRY_NAMES.put("GT", "Guatemala");
		COUNTRY_NAMES.put("GG", "Guernsey (GB)");
		COUNTRY_NAMES.put("GY", "Guiana");
		COUNTRY_NAMES.put("GN", "Guiné");
		COUNTRY_NAMES.put("GQ", "Guiné Equatorial");
		COUNTRY_NAMES.put("GW", "Guiné-Bissau");
		COUNTRY_NAMES.put("HT", "Haiti");
		COUNTRY_NAMES.put("HN", "Honduras");
		COUNTRY_NAMES.put("HK", "Hong Kong (CN)");
		COUNTRY_NAMES.put("HU", "Hungria");
		COUNTRY_NAMES.put("YE", "Iémen");
		COUNTRY_NAMES.put("IM", "Ilha de Man (GB)");
		COUNTRY_NAMES.put("KY", "Ilhas Cayman");
		COUNTRY_NAMES.put("MH", "Ilhas Marshall");
		COUNTRY_NAMES.put("SB", "Ilhas Salomão");
		COUNTRY_NAMES.put("VG", "Ilhas Virgens Britânicas");
		COUNTRY_NAMES.put("IN", "Índia");
		COUNTRY_NAMES.put("ID", "Indonésia");
		COUNTRY_NAMES.put("IR", "Irão");
		COUNTRY_NAMES.put("IQ", "Iraque");
		COUNTRY_NAMES.put("IE", "Irlanda");
		COUNTRY_NAMES.put("IS", "Islândia");
		COUNTRY_NAMES.put("IL", "Israel");
		COUNTRY_NAMES.put("IT", "Itália");
		COUNTRY_NAMES.put("JM", "Jamaica");
		COUNTRY_NAMES.put("JP", "Japão");
		COUNTRY_NAMES.put("JE", "Jersey (GB)");
		COUNTRY_NAMES.put("DJ", "Jibuti");
		COUNTRY_NAMES.put("JO", "Jordânia");
		COUNTRY_NAMES.put("KV", "Kosovo (RS)");
		COUNTRY_NAMES.put("KW", "Kuwait");
		COUNTRY_NAMES.put("LA", "Laos");
		COUNTRY_NAMES.put("LS", "Lesoto");
		COUNTRY_NAMES.put("LV", "Letónia");
		COUNTRY_NAMES.put("LB", "Líbano");
		COUNTRY_NAMES.put("LR", "Libéria");
		COUNTRY_NAMES.put("LY", "Líbia");
		COUNTRY_NAMES.put("LI", "Listenstaine");
		COUNTRY_NAMES.put("LT", "Lituânia");
		COUNTRY_NAMES.put("LU", "Luxemburgo");
		COUNTRY_NAMES.put("MO", "Macau (CN)");
		COUNTRY_NAMES.put("MK", "Macedónia");
		COUNTRY_NAMES.put("MG", "Madagáscar");
		COUNTRY_NAMES.put("MY", "Malásia");
		COUNTRY_NAMES.put("MW", "Malávi");
		COUNTRY_NAMES.put("MV", "Maldivas");
		COUNTRY_NAMES.put("ML", "Mali");
		COUNTRY_NAMES.put("MT", "Malta");
		COUNTRY_NAMES.put("MA", "Marrocos");
		COUNTRY_NAMES.put("MQ", "Martinica (FR)");
		COUNTRY_NAMES.put("MU", "Maurícia");
		COUNTRY_NAMES.put("MR", "Mauritânia");
		COUNTRY_NAMES.put("YT", "Mayotte (FR)");
		COUNTRY_NAMES.put("MX", "México");
		COUNTRY_NAMES.put("FM", "Micronésia");
		COUNTRY_NAMES.put("MZ", "Moçambique");
		COUNTRY_NAMES.put("MD", "Moldávia");
		COUNTRY_NAMES.put("MC", "Mónaco");
		COUNTRY_NAMES.put("MN", "Mongólia");
		COUNTRY_NAMES.put("ME", "Montenegro");
		COUNTRY_NAMES.put("MM", "Myanmar");
		COUNTRY_NAMES.put("NA", "Namíbia");
		COUNTRY_NAMES.put("NR", "Nauru");
		COUNTRY_NAMES.put("NP", "Nepal");
		COUNTRY_NAMES.put("NC", "New Caledonia (FR)");
		COUNTRY_NAMES.put("NI", "Nicarágua");
		COUNTRY_NAMES.put("NE", "Níger");
		COUNTRY_NAMES.put("NG", "Nigéria");
		COUNTRY_NAMES.put("NO", "Noruega");
		COUNTRY_NAMES.put("NZ", "Nova Zelândia");
		COUNTRY_NAMES.put("OM", "Omã");
		COUNTRY_NAMES.put("NL", "Países Baixos");
		COUNTRY_NAMES.put("PW", "Palau");
		COUNTRY_NAMES.put("PA", "Panamá");
		COUNTRY_NAMES.put("PG", "Papua-Nova Guiné");
		COUNTRY_NAMES.put("PK", "Paquistão");
		COUNTRY_NAMES.put("PY", "Paraguai");
		COUNTRY_NAMES.put("PE", "Peru");
		COUNTRY_NAMES.put("PF", "Polinésia Francesa (FR)");
		COUNTRY_NAMES.put("PL", "Polónia");
		COUNTRY_NAMES.put("PR", "Porto Rico (US)");
		COUNTRY_NAMES.put("PT", "Portugal");
		COUNTRY_NAMES.put("KE", "Quénia");
		COUNTRY_NAMES.put("KG", "Quirguizistão");
		COUNTRY_NAMES.put("KI", "Quiribáti");
		COUNTRY_NAMES.put("GB", "Reino Unido");
		COUNTRY_NAMES.put("CF", "República Centro-Africana");
		COUNTRY_NAMES.put("CZ", "República Checa");
		COUNTRY_NAMES.put("DO", "República Dominicana");
		COUNTRY_NAMES.put("RE", "Reunion (FR)");
		COUNTRY_NAMES.put("RO", "Roménia");
		COUNTRY_NAMES.put("RW", "Ruanda");
		COUNTRY_NAMES.put("RU", "Rússia");
		COUNTRY_NAMES.put("BL", "Saint-Barthélemy (FR)");
		COUNTRY_NAMES.put("PM", "Saint-Pierre e Miquelon (FR)");
		COUNTRY_NAMES.put("SV", "Salvador");
		COUNTRY_NAMES.put("WS", "Samoa");
		COUNTRY_NAMES.put("LC", "Santa Lúcia");
		COUNTRY_NAMES.put("KN", "São Cristóvão e Neves");
		COUNTRY_NAMES.put("SM", "São Marinho");
		COUNTRY_NAMES.put("MF", "São Martinho (FR)");
		COUNTRY_NAMES.put("ST", "São Tomé e Príncipe");
		COUNTRY_NAMES.put("VC", "São Vicente e Granadinas");
		COUNTRY_NAMES.put("SC", "Seicheles");
		COUNTRY_NAMES.put("SN", "Senegal");
		COUNTRY_NAMES.put("SL", "Serra Leoa");
		COUNTRY_NAMES.put("RS", "Sérvia");
		COUNTRY_NAMES.put("SG", "Singapura");
		COUNTRY_NAMES.put("SY", "Síria");
		COUNTRY_NAMES.put("SO", "Somália");
		COUNTRY_NAMES.put("SS", "South Sudan");
		COUNTRY_NAMES.put("LK", "Sri Lanca");
		COUNTRY_NAMES.put("SZ", "Suazilândia");
		COUNTRY_NAMES.put("SD", "Sudão");
		COUNTRY_NAMES.put("SE", "Suécia");
		COUNTRY_NAMES.put("CH", "Suíça");
		COUNTRY_NAMES.put("SR", "Suriname");
		COUNTRY_NAMES.put("SJ", "Svalbard (NO)");
		COUNTRY_NAMES.put("TH", "Tailândia");
		COUNTRY_NAMES.put("TW", "Taiwan");
		COUNTRY_NAMES.put("TJ", "Tajiquistão");
		COUNTRY_NAMES.put("TZ", "Tanzânia");
		COUNTRY_NAMES.put("TL", "Timor Leste");
		COUNTRY_NAMES.put("TG", "Togo");
		COUNTRY_NAMES.put("TO", "Tonga");
		COUNTRY_NAMES.put("TT", "Trindade e Tobago");
		COUNTRY_NAMES.put("TN", "Tunísia");
		COUNTRY_NAMES.put("TC", "Turks e Caicos");
		COUNTRY_NAMES.put("TM", "Turquemenistão");
		COUNTRY_NAMES.put("TR", "Turquia");
		COUNTRY_NAMES.put("TV", "Tuvalu");
		COUNTRY_NAMES.put("UA", "Ucrânia");
		COUNTRY_NAMES.put("UG", "Uganda");
		COUNTRY_NAMES.put("UY", "Uruguai");
		COUNTRY_NAMES.put("UZ", "Usbequistão");
		COUNTRY_NAMES.put("VU", "Vanuatu");
		COUNTRY_NAMES.put("VA", "Vaticano");
		COUNTRY_NAMES.put("VE", "Venezuela");
		COUNTRY_NAMES.put("VN", "Vietname");
		COUNTRY_NAMES.put("WF", "Wallis e Futuna (FR)");
		COUNTRY_NAMES.put("EH", "Western Sahara (MA)");
		COUNTRY_NAMES.put("ZM", "Zâmbia");
		COUNTRY_NAMES.put("ZW", "Zimbabué");
		COUNTRY_NAMES.put("", "Indefinido");
	}
	
	// Códigos e descrição dos serviços dos Correios
	private static final Map SERVICE_DESCRIPTIONS;
	static {
		// Raw map from an upper-case two-letter service prefix to the service description.
		// getDeliveryTypeName upper-cases its argument first, so keys must stay upper case. Many
		// prefixes share one description, for example the whole run from CA to CZ maps to the same
		// international parcel text.
		SERVICE_DESCRIPTIONS = new HashMap();
		SERVICE_DESCRIPTIONS.put("AL", "AGENTES DE LEITURA");
		SERVICE_DESCRIPTIONS.put("AR", "AVISO DE RECEBIMENTO");
		SERVICE_DESCRIPTIONS.put("AS", "ENCOMENDA PAC - ACAO SOCIAL");
		SERVICE_DESCRIPTIONS.put("BE", "REMESSA ECONÔMICA S/ AR DIGITAL");
		SERVICE_DESCRIPTIONS.put("BF", "REMESSA EXPRESSA S/ AR DIGITAL");
		SERVICE_DESCRIPTIONS.put("BG", "ETIQUETA LOG REM ECON C/AR BG");
		SERVICE_DESCRIPTIONS.put("BH", "MENSAGEM FÍSICO-DIGITAL");
		SERVICE_DESCRIPTIONS.put("CA", "OBJETO INTERNACIONAL COLIS");
		SERVICE_DESCRIPTIONS.put("CB", "OBJETO INTERNACIONAL COLIS");
		SERVICE_DESCRIPTIONS.put("CC", "OBJETO INTERNACIONAL COLIS");
		SERVICE_DESCRIPTIONS.put("CD", "OBJETO INTERNACIONAL COLIS");
		SERVICE_DESCRIPTIONS.put("CE", "OBJETO INTERNACIONAL COLIS");
		SERVICE_DESCRIPTIONS.put("CF", "OBJETO INTERNACIONAL COLIS");
		SERVICE_DESCRIPTIONS.put("CG", "OBJETO INTERNACIONAL COLIS");
		SERVICE_DESCRIPTIONS.put("CH", "OBJETO INTERNACIONAL COLIS");
		SERVICE_DESCRIPTIONS.put("CI", "OBJETO INTERNACIONAL COLIS");
		SERVICE_DESCRIPTIONS.put("CJ", "OBJETO INTERNACIONAL COLIS");
		SERVICE_DESCRIPTIONS.put("CK", "OBJETO INTERNACIONAL COLIS");
		SERVICE_DESCRIPTIONS.put("CL", "OBJETO INTERNACIONAL COLIS");
		SERVICE_DESCRIPTIONS.put("CM", "OBJETO INTERNACIONAL COLIS");
		SERVICE_DESCRIPTIONS.put("CN", "OBJETO INTERNACIONAL COLIS");
		SERVICE_DESCRIPTIONS.put("CO", "OBJETO INTERNACIONAL COLIS");
		SERVICE_DESCRIPTIONS.put("CP", "OBJETO INTERNACIONAL COLIS");
		SERVICE_DESCRIPTIONS.put("CQ", "OBJETO INTERNACIONAL COLIS");
		SERVICE_DESCRIPTIONS.put("CR", "OBJETO INTERNACIONAL COLIS");
		SERVICE_DESCRIPTIONS.put("CS", "OBJETO INTERNACIONAL COLIS");
		SERVICE_DESCRIPTIONS.put("CT", "OBJETO INTERNACIONAL COLIS");
		SERVICE_DESCRIPTIONS.put("CU", "OBJETO INTERNACIONAL COLIS");
		SERVICE_DESCRIPTIONS.put("CV", "OBJETO INTERNACIONAL COLIS");
		SERVICE_DESCRIPTIONS.put("CW", "OBJETO INTERNACIONAL COLIS");
		SERVICE_DESCRIPTIONS.put("CX", "OBJETO INTERNACIONAL COLIS");
		SERVICE_DESCRIPTIONS.put("CY", "OBJETO INTERNACIONAL COLIS");
		SERVICE_DESCRIPTIONS.put("CZ", "OBJETO INTERNACIONAL COLIS");
		SERVICE_DESCRIPTIONS.put("DA", "ENCOMENDA SEDEX C/ AR DIGITAL");
		SERVICE_DESCRIPTIONS.put("DB", "REMESSA EXPRESSA C/ AR DIGITAL-BRADESCO");
		SERVICE_DESCRIPTIONS.put("DC", "REMESSA EXPRESSA (ORGAO TRANSITO)");
		SERVICE_DESCRIPTIONS.put("DD", "DEVOLUÇÃO DE DOCUMENTOS");
		SERVICE_DESCRIPTIONS.put("DE", "REMESSA EXPRESSA C/ AR DIGITAL");
		SERVICE_DESCRIPTIONS.put("DF", "ENCOMENDA SEDEX (ETIQ LOGICA)");
		SERVICE_DESCRIPTIONS.put("DG", "ENCOMENDA SEDEX (ETIQ LOGICA)");
		SERVICE_DESCRIPTIONS.put("DI", "REM EXPRES COM AR DIGITAL ITAU");
		SERVICE_DESCRIPTIONS.put("DJ", "ENCOMENDA SEDEX");
		SERVICE_DESCRIPTIONS.put("DK", "SEDEX EXTRA GRANDE");
		SERVICE_DESCRIPTIONS.put("DL", "SEDEX LÓGICO");
		SERVICE_DESCRIPTIONS.put("DM", "ENCOMENDA SEDEX");
		SERVICE_DESCRIPTIONS.put("DN", "ENCOMENDA SEDEX");
		SERVICE_DESCRIPTIONS.put("DO", "REM EXPRES COM AR DIGITAL ITAU UNIBANCO");
		SERVICE_DESCRIPTIONS.put("DP", "SEDEX PAGAMENTO ENTREGA");
		SERVICE_DESCRIPTIONS.put("DQ", "REM EXPRES COM AR DIGITAL BRADESCO");
		SERVICE_DESCRIPTIONS.put("DR", "REM EXPRES COM AR DIGITAL SANTANDER");
		SERVICE_DESCRIPTIONS.put("DS", "REM EXPRES COM AR DIGITAL SANTANDER");
		SERVICE_DESCRIPTIONS.put("DT", "REMESSA ECON.SEG.TRANSITO C/AR DIGITAL");
		SERVICE_DESCRIPTIONS.put("DU", "ENCOMENDA SEDEX");
		SERVICE_DESCRIPTIONS.put("DV", "SEDEX COM AR DIGITAL");
		SERVICE_DESCRIPTIONS.put("DW", "ENCOMENDA SEDEX (ETIQ LÓGICA)");
		SERVICE_DESCRIPTIONS.put("DX", "SEDEX 10 LÓGICO");
		SERVICE_DESCRIPTIONS.put("DY", "ENCOMENDA SEDEX (ETIQ FÍSICA)");
		SERVICE_DESCRIPTIONS.put("DZ", "ENCOMENDA SEDEX (ETIQ LOGICA)");
		SERVICE_DESCRIPTIONS.put("EA", "OBJETO INTERNACIONAL EMS");
		SERVICE_DESCRIPTIONS.put("EB", "OBJETO INTERNACIONAL EMS");
		SERVICE_DESCRIPTIONS.put("EC", "ENCOMENDA PAC");
		SERVICE_DESCRIPTIONS.put("ED", "OBJETO INTERNACIONAL PACKET EXPRESS");
		SERVICE_DESCRIPTIONS.put("EE", "OBJETO INTERNACIONAL EMS");
		SERVICE_DESCRIPTIONS.put("EF", "OBJETO INTERNACIONAL EMS");
		SERVICE_DESCRIPTIONS.put("EG", "OBJETO INTERNACIONAL EMS");
		SERVICE_DESCRIPTIONS.put("EH", "OBJETO INTERNACIONAL EMS");
		SERVICE_DESCRIPTIONS.put("EI", "OBJETO INTERNACIONAL EMS");
		SERVICE_DESCRIPTIONS.put("EJ", "OBJETO INTERNACIONAL EMS");
		SERVICE_DESCRIPTIONS.put("EK", "OBJETO INTERNACIONAL EMS");
		SERVICE_DESCRIPTIONS.put("EL", "OBJETO INTERNACIONAL EMS");
		SERVICE_DESCRIPTIONS.put("EM", "SEDEX MUNDI");
		SERVICE_DESCRIPTIONS.put("EN", "OBJETO INTERNACIONAL EMS");
		SERVICE_DESCRIPTIONS.put("EO", "OBJETO INTERNACIONAL EMS");
		SERVICE_DESCRIPTIONS.put("EP", "OBJETO INTERNACIONAL EMS");
		SERVICE_DESCRIPTIONS.put("EQ", "ENCOMENDA SERVIÇO NÃO EXPRESSA ECT");
		SERVICE_DESCRIPTIONS.put("ER", "REGISTRADO");
		SERVICE_DESCRIPTIONS.put("ES", "OBJETO INTERNACIONAL EMS");
		SERVICE_DESCRIPTIONS.put("ET", "OBJETO INTERNACIONAL EMS");
		SERVICE_DESCRIPTIONS.put("EU", "OBJETO INTERNACIONAL EMS");
		SERVICE_DESCRIPTIONS.put("EV", "OBJETO INTERNACIONAL EMS");
		SERVICE_DESCRIPTIONS.put("EW", "OBJETO INTERNACIONAL EMS");
		SERVICE_DESCRIPTIONS.put("EX", "OBJETO INTERNACIONAL EMS");
		SERVICE_DESCRIPTIONS.put("EY", "OBJETO INTERNACIONAL EMS");
		SERVICE_DESCRIPTIONS.put("EZ", "OBJETO INTERNACIONAL EMS");
		SERVICE_DESCRIPTIONS.put("FA", "FAC REGISTRADO");
		SERVICE_DESCRIPTIONS.put("FB", "FAC REGISTRADO");
		SERVICE_DESCRIPTIONS.put("FC", "FAC REGISTRADO (5 DIAS)");
		SERVICE_DESCRIPTIONS.put("FD", "FAC REGISTRADO (10 DIAS)");
		SERVICE_DESCRIPTIONS.put("FE", "ENCOMENDA FNDE");
		SERVICE_DESCRIPTIONS.put("FF", "REGISTRADO DETRAN");
		SERVICE_DESCRIPTIONS.put("FH", "FAC REGISTRADO C/ AR DIGITAL");
		SERVICE_DESCRIPTIONS.put("FJ", "REMESSA ECONÔMICA C/ AR DIGITAL");
		SERVICE_DESCRIPTIONS.put("FM", "FAC REGISTRADO (MONITORADO)");
		SERVICE_DESCRIPTIONS.put("FR", "FAC REGISTRADO");
		SERVICE_DESCRIPTIONS.put("IA", "INTEGRADA AVULSA");
		SERVICE_DESCRIPTIONS.put("IC", "INTEGRADA A COBRAR");
		SERVICE_DESCRIPTIONS.put("ID", "INTEGRADA DEVOLUCAO DE DOCUMENTO");
		SERVICE_DESCRIPTIONS.put("IE", "INTEGRADA ESPECIAL");
		SERVICE_DESCRIPTIONS.put("IF", "CPF");
		SERVICE_DESCRIPTIONS.put("II", "INTEGRADA INTERNO");
		SERVICE_DESCRIPTIONS.put("IK", "INTEGRADA COM COLETA SIMULTANEA");
		SERVICE_DESCRIPTIONS.put("IM", "INTEGRADA MEDICAMENTOS");
		SERVICE_DESCRIPTIONS.put("IN", "OBJ DE CORRESP E EMS REC EXTERIOR");
		SERVICE_DESCRIPTIONS.put("IP", "INTEGRADA PROGRAMADA");
		SERVICE_DESCRIPTIONS.put("IR", "IMPRESSO REGISTRADO");
		SERVICE_DESCRIPTIONS.put("IS", "INTEGRADA STANDARD");
		SERVICE_DESCRIPTIONS.put("IT", "INTEGRADA TERMOLÁBIL");
		SERVICE_DESCRIPTIONS.put("IU", "INTEGRADA URGENTE");
		SERVICE_DESCRIPTIONS.put("IX", "EDEI ENCOMENDA EXPRESSA");
		SERVICE_DESCRIPTIONS.put("JA", "REMESSA ECONOMICA C/AR DIGITAL");
		SERVICE_DESCRIPTIONS.put("JB", "REMESSA ECONOMICA C/AR DIGITAL");
		SERVICE_DESCRIPTIONS.put("JC", "REMESSA ECONOMICA C/AR DIGITAL");
		SERVICE_DESCRIPTIONS.put("JD", "REMESSA ECONOMICA S/AR DIGITAL");
		SERVICE_DESCRIPTIONS.put("JE", "REMESSA ECONOMICA C/AR DIGITAL");
		SERVICE_DESCRIPTIONS.put("JF", "REMESSA ECONOMICA C/AR DIGITAL");
		SERVICE_DESCRIPTIONS.put("JG", "REGISTRADO PRIORITÁRIO");
		SERVICE_DESCRIPTIONS.put("JH", "REGISTRADO PRIORITÁRIO");
		SERVICE_DESCRIPTIONS.put("JI", "REMESSA ECONOMICA S/AR DIGITAL");
		SERVICE_DESCRIPTIONS.put("JJ", "REGISTRADO JUSTIÇA");
		SERVICE_DESCRIPTIONS.put("JK", "REMESSA ECONÔMICA S/AR DIGITAL");
		SERVICE_DESCRIPTIONS.put("JL", "REGISTRADO LÓGICO");
		SERVICE_DESCRIPTIONS.put("JM", "MALA DIRETA POSTAL ESPECIAL");
		SERVICE_DESCRIPTIONS.put("JN", "MALA DIRETA POSTAL ESPECIAL");
		SERVICE_DESCRIPTIONS.put("JO", "REGISTRADO PRIORITÁRIO");
		SERVICE_DESCRIPTIONS.put("JP", "OBJETO RECEITA FEDERAL (EXCLUSIVO)");
		SERVICE_DESCRIPTIONS.put("JQ", "REMESSA ECONOMICA C/AR DIGITAL");
		SERVICE_DESCRIPTIONS.put("JR", "REGISTRADO PRIORITÁRIO");
		SERVICE_DESCRIPTIONS.put("JS", "REGISTRADO LÓGICO");
		SERVICE_DESCRIPTIONS.put("JT", "REGISTRADO URGENTE");
		SERVICE_DESCRIPTIONS.put("JV", "REMESSA ECONÔMICA C/AR DIGITAL");
		SERVICE_DESCRIPTIONS.put("JW", "CARTA COMERCIAL A FATURAR (5 DIAS)");
		SERVICE_DESCRIPTIONS.put("JX", "CARTA COMERCIAL A FATURAR (10 DIAS)");
		SERVICE_DESCRIPTIONS.put("JY", "REMESSA ECONOMICA (5 DIAS)");
		SERVICE_DESCRIPTIONS.put("JZ", "REMESSA ECONOMICA (10 DIAS)");
		SERVICE_DESCRIPTIONS.put("LA", "LOGÍSTICA REVERSA SIMULTÂNEA SEDEX");
		SERVICE_DESCRIPTIONS.put("LB", "LOGÍSTICA REVERSA SIMULTÂNEA SEDEX");
		SERVICE_DESCRIPTIONS.put("LC", "OBJETO INTERNACIONAL PRIME");
		SERVICE_DESCRIPTIONS.put("LD", "OBJETO INTERNACIONAL PRIME");
		SERVICE_DESCRIPTIONS.put("LE", "LOGÍSTICA REVERSA ECONOMICA");
		SERVICE_DESCRIPTIONS.put("LF", "OBJETO INTERNACIONAL PRIME");
		SERVICE_DESCRIPTIONS.put("LG", "OBJETO INTERNACIONAL PRIME");
		SERVICE_DESCRIPTIONS.put("LH", "OBJETO INTERNACIONAL PRIME");
		SERVICE_DESCRIPTIONS.put("LI", "OBJETO INTERNACIONAL PRIME");
		SERVICE_DESCRIPTIONS.put("LJ", "OBJETO INTERNACIONAL PRIME");
		SERVICE_DESCRIPTIONS.put("LK", "OBJETO INTERNACIONAL PRIME");
		SERVICE_DESCRIPTIONS.put("LL", "OBJETO INTERNACIONAL PRIME");
		SERVICE_DESCRIPTIONS.put("LM", "OBJETO INTERNACIONAL PRIME");
		SERVICE_DESCRIPTIONS.put("LN", "OBJETO INTERNACIONAL PRIME");
		SERVICE_DESCRIPTIONS.put("LP", "LOGÍSTICA REVERSA SIMULTÂNEA PAC");
		SERVICE_DESCRIPTIONS.put("LQ", "OBJETO INTERNACIONAL PRIME");
		SERVICE_DESCRIPTIONS.put("LS", "LOGISTICA REVERSA SEDEX");
		SERVICE_DESCRIPTIONS.put("LV", "LOGISTICA REVERSA EXPRESSA");
		SERVICE_DESCRIPTIONS.put("LW", "OBJETO INTERNACIONAL PRIME");
		SERVICE_DESCRIPTIONS.put("LX", "OBJETO INTERNACIONAL PACKET ECONOMIC");
		SERVICE_DESCRIPTIONS.put("LY", "OBJETO INTERNACIONAL PRIME");
		SERVICE_DESCRIPTIONS.put("LZ", "OBJETO INTERNACIONAL PRIME");
		SERVICE_DESCRIPTIONS.put("MA", "TELEGRAMA - SERVICOS ADICIONAIS");
		SERVICE_DESCRIPTIONS.put("MB", "TELEGRAMA DE BALCAO");
		SERVICE_DESCRIPTIONS.put("MC", "TELEGRAMA FONADO");
		SERVICE_DESCRIPTIONS.put("MD", "MAQUINA DE FRANQUEAR (LOGICA)");
		SERVICE_DESCRIPTIONS.put("ME", "TELEGRAMA");
		SERVICE_DESCRIPTIONS.put("MF", "TELEGRAMA FONADO");
		SERVICE_DESCRIPTIONS.put("MH", "CARTA VIA INTERNET");
		SERVICE_DESCRIPTIONS.put("MK", "TELEGRAMA CORPORATIVO");
		SERVICE_DESCRIPTIONS.put("MM", "TELEGRAMA GRANDES CLIENTES");
		SERVICE_DESCRIPTIONS.put("MP", "TELEGRAMA PRÉ-PAGO");
		SERVICE_DESCRIPTIONS.put("MS", "ENCOMENDA SAUDE");
		SERVICE_DESCRIPTIONS.put("MT", "TELEGRAMA VIA TELEMAIL");
		SERVICE_DESCRIPTIONS.put("MY", "TELEGRAMA INTERNACIONAL ENTRANTE");
		SERVICE_DESCRIPTIONS.put("MZ", "TELEGRAMA VIA CORREIOS ON LINE");
		SERVICE_DESCRIPTIONS.put("NE", "TELE SENA RESGATADA");
		SERVICE_DESCRIPTIONS.put("NX", "EDEI ENCOMENDA NAO URGENTE");
		SERVICE_DESCRIPTIONS.put("OA", "ENCOMENDA SEDEX (ETIQ LOGICA)");
		SERVICE_DESCRIPTIONS.put("OB", "ENCOMENDA SEDEX (ETIQ LOGICA)");
		SERVICE_DESCRIPTIONS.put("OC", "ENCOMENDA SEDEX (ETIQ LOGICA)");
		SERVICE_DESCRIPTIONS.put("OD", "ENCOMENDA SEDEX (ETIQ FÍSICA)");
		SERVICE_DESCRIPTIONS.put("PA", "PASSAPORTE");
		SERVICE_DESCRIPTIONS.put("PB", "ENCOMENDA PAC - NÃO URGENTE");
		SERVICE_DESCRIPTIONS.put("PC", "ENCOMENDA PAC A COBRAR");
		SERVICE_DESCRIPTIONS.put("PD", "ENCOMENDA PAC");
		SERVICE_DESCRIPTIONS.put("PE", "ENCOMENDA PAC (ETIQUETA FISICA)");
		SERVICE_DESCRIPTIONS.put("PF", "PASSAPORTE");
		SERVICE_DESCRIPTIONS.put("PG", "ENCOMENDA PAC (ETIQUETA FISICA)");
		SERVICE_DESCRIPTIONS.put("PH", "ENCOMENDA PAC (ETIQUETA LOGICA)");
		SERVICE_DESCRIPTIONS.put("PI", "ENCOMENDA PAC");
		SERVICE_DESCRIPTIONS.put("PJ", "ENCOMENDA PAC");
		SERVICE_DESCRIPTIONS.put("PK", "PAC EXTRA GRANDE");
		SERVICE_DESCRIPTIONS.put("PL", "ENCOMENDA PAC");
		SERVICE_DESCRIPTIONS.put("PM", "ENCOMENDA PAC (ETIQ FÍSICA)");
		SERVICE_DESCRIPTIONS.put("PN", "ENCOMENDA PAC (ETIQ LOGICA)");
		SERVICE_DESCRIPTIONS.put("PO", "ENCOMENDA PAC (ETIQ LOGICA)");
		SERVICE_DESCRIPTIONS.put("PR", "REEMBOLSO POSTAL - CLIENTE AVULSO");
		SERVICE_DESCRIPTIONS.put("RA", "REGISTRADO PRIORITÁRIO");
		SERVICE_DESCRIPTIONS.put("RB", "CARTA REGISTRADA");
		SERVICE_DESCRIPTIONS.put("RC", "CARTA REGISTRADA COM VALOR DECLARADO");
		SERVICE_DESCRIPTIONS.put("RD", "REMESSA ECONOMICA DETRAN");
		SERVICE_DESCRIPTIONS.put("RE", "MALA DIRETA POSTAL ESPECIAL");
		SERVICE_DESCRIPTIONS.put("RF", "OBJETO DA RECEITA FEDERAL");
		SERVICE_DESCRIPTIONS.put("RG", "REGISTRADO DO SISTEMA SARA");
		SERVICE_DESCRIPTIONS.put("RH", "REGISTRADO COM AR DIGITAL");
		SERVICE_DESCRIPTIONS.put("RI", "REGISTRADO PRIORITÁRIO INTERNACIONAL");
		SERVICE_DESCRIPTIONS.put("RJ", "REGISTRADO AGÊNCIA");
		SERVICE_DESCRIPTIONS.put("RK", "REGISTRADO AGÊNCIA");
		SERVICE_DESCRIPTIONS.put("RL", "REGISTRADO LÓGICO");
		SERVICE_DESCRIPTIONS.put("RM", "REGISTRADO AGÊNCIA");
		SERVICE_DESCRIPTIONS.put("RN", "REGISTRADO AGÊNCIA");
		SERVICE_DESCRIPTIONS.put("RO", "REGISTRADO AGÊNCIA");
		SERVICE_DESCRIPTIONS.put("RP", "REEMBOLSO POSTAL - CLIENTE INSCRITO");
		SERVICE_DESCRIPTIONS.put("RQ", "REGISTRADO AGÊNCIA");
		SERVICE_DESCRIPTIONS.put("RR", "REGISTRADO INTERNACIONAL");
		SERVICE_DESCRIPTIONS.put("RS", "REM ECON ORG TRANSITO COM OU SEM AR");
		SERVICE_DESCRIPTIONS.put("RT", "REM ECON TALAO/CARTAO SEM AR DIGITA");
		SERVICE_DESCRIPTIONS.put("RU", "REGISTRADO SERVIÇO ECT");
		SERVICE_DESCRIPTIONS.put("RV", "REM ECON CRLV/CRV/CNH COM AR DIGITAL");
		SERVICE_DESCRIPTIONS.put("RW", "REGISTRADO INTERNACIONAL");
		SERVICE_DESCRIPTIONS.put("RX", "REGISTRADO INTERNACIONAL");
		SERVICE_DESCRIPTIONS.put("RY", "REM ECON TALAO/CARTAO COM AR DIGITAL");
		SERVICE_DESCRIPTIONS.put("RZ", "REGISTRADO");
		SERVICE_DESCRIPTIONS.put("SA", "ETIQUETA SEDEX AGÊNCIA");
		SERVICE_DESCRIPTIONS.put("SB", "SEDEX 10");
		SERVICE_DESCRIPTIONS.put("SC", "SEDEX A COBRAR");
		SERVICE_DESCRIPTIONS.put("SD", "REMESSA EXPRESSA DETRAN");
		SERVICE_DESCRIPTIONS.put("SE", "ENCOMENDA SEDEX");
		SERVICE_DESCRIPTIONS.put("SF", "SEDEX AGENCIA");
		SERVICE_DESCRIPTIONS.put("SG", "SEDEX DO SISTEMA SARA");
		SERVICE_DESCRIPTIONS.put("SH", "SEDEX COM AR DIGITAL");
		SERVICE_DESCRIPTIONS.put("SI", "SEDEX AGÊNCIA");
		SERVICE_DESCRIPTIONS.put("SJ", "SEDEX HOJE");
		SERVICE_DESCRIPTIONS.put("SK", "SEDEX AGÊNCIA");
		SERVICE_DESCRIPTIONS.put("SL", "SEDEX LÓGICO");
		SERVICE_DESCRIPTIONS.put("SM", "SEDEX 12");
		SERVICE_DESCRIPTIONS.put("SN", "SEDEX AGÊNCIA");
		SERVICE_DESCRIPTIONS.put("SO", "SEDEX AGÊNCIA");
		SERVICE_DESCRIPTIONS.put("SP", "SEDEX PRÉ-FRANQUEADO");
		SERVICE_DESCRIPTIONS.put("SQ", "SEDEX");
		SERVICE_DESCRIPTIONS.put("SR", "SEDEX");
		SERVICE_DESCRIPTIONS.put("SS", "SEDEX FÍSICO");
		SERVICE_DESCRIPTIONS.put("ST", "REM EXPRES TALAO/CARTAO SEM AR DIGITAL");
		SERVICE_DESCRIPTIONS.put("SU", "ENCOMENDA SERVIÇO EXPRESSA ECT");
		SERVICE_DESCRIPTIONS.put("SV", "REM EXPRES CRLV/CRV/CNH COM AR DIGITAL");
		SERVICE_DESCRIPTIONS.put("SW", "ENCOMENDA SEDEX");
		SERVICE_DESCRIPTIONS.put("SX", "SEDEX 10");
		SERVICE_DESCRIPTIONS.put("SY", "REM EXPRES TALAO/CARTAO COM AR DIGITAL");
		SERVICE_DESCRIPTIONS.put("SZ", "SEDEX AGÊNCIA");
		SERVICE_DESCRIPTIONS.put("TC", "TESTE (OBJETO PARA TREINAMENTO)");
		SERVICE_DESCRIPTIONS.put("TE", "TESTE (OBJETO PARA TREINAMENTO)");
		SERVICE_DESCRIPTIONS.put("TR", "OBJETO TREINAMENTO - NÃO GERA PRÉ-ALERTA");
		SERVICE_DESCRIPTIONS.put("TS", "TESTE (OBJETO PARA TREINAMENTO)");
		SERVICE_DESCRIPTIONS.put("VA", "OBJETO INTERNACIONAL COM VALOR DECLARADO");
		SERVICE_DESCRIPTIONS.put("VC", "OBJETO INTERNACIONAL COM VALOR DECLARADO");
		SERVICE_DESCRIPTIONS.put("VD", "OBJETO INTERNACIONAL COM VALOR DECLARADO");
		SERVICE_DESCRIPTIONS.put("VE", "OBJETO INTERNACIONAL COM VALOR DECLARADO");
		SERVICE_DESCRIPTIONS.put("VF", "OBJETO INTERNACIONAL COM VALOR DECLARADO");
		SERVICE_DESCRIPTIONS.put("VV", "OBJETO INTERNACIONAL COM VALOR DECLARADO");
		SERVICE_DESCRIPTIONS.put("XA", "AVISO CHEGADA OBJETO INT TRIBUTADO");
		SERVICE_DESCRIPTIONS.put("XM", "SEDEX MUNDI");
		SERVICE_DESCRIPTIONS.put("XR", "OBJETO INTERNACIONAL (PPS TRIBUTADO)");
		SERVICE_DESCRIPTIONS.put("XX", "OBJETO INTERNACIONAL (PPS TRIBUTADO)");
		SERVICE_DESCRIPTIONS.put("", "Indefinido");
	}
	
	/**
	 * Enum constants are copied in declaration order, so the list order follows the enum. The
	 * constructor argument is only a starting capacity and does not cap the size.
	 */
	private static final List SERVICE_TYPES;
	static {
		SERVICE_TYPES = new ArrayList(15);
		SERVICE_TYPES.addAll(Arrays.asList(ServiceType.values()));
	}
	
	/**
	 * Built the same way as SERVICE_TYPES, holding the three package kinds in declaration order.
	 */
	private static final List PACKAGE_TYPES;
	static {
		PACKAGE_TYPES = new ArrayList(3);
		PACKAGE_TYPES.addAll(Arrays.asList(PackageType.values()));
	}
	
	/**
	 * Holds the 31 weight classes, from 300 g up to 30 kg, in the order they are declared in
	 * WeightClass.
	 */
	private static final List WEIGHT_CLASSES;
	static {
		WEIGHT_CLASSES = new ArrayList(31);
		WEIGHT_CLASSES.addAll(Arrays.asList(WeightClass.values()));
	}
	
	/**
	 * Tried in order on the accent-free, lower-case status text; the first match wins, so "não
	 * entregue" is not taken for ENTREGUE. Anything else is PENDENTE.
	 */
	private static final Object[][] SITUACOES = {
			{"nao encontrad", NAO_ENCONTRADO},
			{"fora do fluxo", FORA_DO_FLUXO_POSTAL},
			{"saiu para entrega", SAIU_PARA_ENTREGA},
			{"aguardando retirada", AGUARDANDO_RETIRADA},
			{"nao entregue", PENDENTE},
			{"entregue", ENTREGUE},
			{"recebido.*brasil|conferido", CONFERIDO},
			{"encaminhado|em transito", ENCAMINHADO},
			{"postado", POSTADO},
			{"cadastrado", CADASTRADO},
			{"arquivado", ARQUIVADO}
	};
	
	// Indexed by SituacaoObjeto ordinal.
	private static final int[] ICONS = {DrawableIds.ic_status_pendente, DrawableIds.ic_status_entregue,
			DrawableIds.ic_status_nao_encontrado, DrawableIds.ic_status_fora_fluxo, DrawableIds.ic_status_saiu_entrega,
			DrawableIds.ic_status_aguardando_retirada, DrawableIds.ic_status_conferido, DrawableIds.ic_status_encaminhado,
			DrawableIds.ic_status_postado, DrawableIds.ic_status_cadastrado, DrawableIds.ic_status_arquivado};
	/**
	 * Parallel to ICONS: entry i belongs to the SituacaoObjeto constant with ordinal i. Adding or
	 * reordering a constant means changing ICONS, COLORS and DARK_COLORS the same way; otherwise a
	 * status shows another status's look, or the index runs past the end of the array.
	 */
	private static final int[] COLORS = {ColorIds.status_pendente, ColorIds.status_entregue,
			ColorIds.status_nao_encontrado, ColorIds.status_fora_fluxo, ColorIds.status_saiu_entrega,
			ColorIds.status_aguardando_retirada, ColorIds.status_conferido, ColorIds.status_encaminhado,
			ColorIds.status_postado, ColorIds.status_cadastrado, ColorIds.status_arquivado};
	/**
	 * The darker shade for each status, read by getStatusColorAlt with the same ordinal index that
	 * COLORS uses.
	 */
	private static final int[] DARK_COLORS = {ColorIds.status_pendente_dark, ColorIds.status_entregue_dark,
			ColorIds.status_nao_encontrado_dark, ColorIds.status_fora_fluxo_dark, ColorIds.status_saiu_entrega_dark,
			ColorIds.status_aguardando_retirada_dark, ColorIds.status_conferido_dark, ColorIds.status_encaminhado_dark,
			ColorIds.status_postado_dark, ColorIds.status_cadastrado_dark, ColorIds.status_arquivado_dark};
	
	/**
	 * Finds a flag drawable by name at run time, for example "BR" becomes "ic_flag_br".
	 * countryCode must not be null because it is lower-cased before anything else.
	 */
	public static int getFlagResourceId(String countryCode) {
		// Uses the application instance rather than a caller's context, so this works from places
		// that have no Activity at hand.
		Context context = AndroidApplication.getInstance();
		String resourceName = "ic_flag_" + countryCode.toLowerCase();
		// getIdentifier returns 0 when this package has no drawable with that name, which is how a
		// missing flag is detected.
		int resourceId = context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName());
		if (resourceId == 0) {
			Log.i("FlagUtil", "Bandeira da sigla: " + countryCode + " não encontrada");
			// Falls back to a transparent color resource, so callers always get a valid id to set
			// and simply show nothing for an unknown country.
			resourceId = android.R.color.transparent;
		}
		return resourceId;
	}
	
	public static String getDeliveryTypeName(String type) {
		// A null type gives the generic "Encomenda Correios" label. A non-null type is upper-cased
		// and looked up, so "sx" yields "SEDEX 10". A prefix missing from the table gives null,
		// not the generic label.
		return type != null ? (String)SERVICE_DESCRIPTIONS.get(type.toUpperCase()) : "Encomenda Correios";
	}
	
	public static String getCountryName(String code) {
		// Upper-cases before the lookup, so "br" and "BR" both give "Brasil". A null or unknown
		// code yields an empty string instead of null, so callers can display the result directly.
		String countryName = code != null ? (String)COUNTRY_NAMES.get(code.toUpperCase()) : null;
		return countryName == null ? "" : countryName;
	}
	
	public static String buildTrackingText(Objeto obj, boolean simple) {
		// Builds the text for one object: description, tracking code and a blank line, then one
		// block per event with date, place and status on separate lines. Each getter result is
		// concatenated as is, so a null field appears as the word "null".
		StringBuffer buf = new StringBuffer();
		// A null object or a null event list gives an empty string. An empty event list gives only
		// the three header lines.
		if (obj != null && obj.getAndamentos() != null) {
			List andamentos = obj.getAndamentos();
			buf.append(obj.getDescricao() + "\n");
			buf.append(obj.getCodigoRastreio() + "\n\n");
			Iterator iterator = andamentos.iterator();
			while (iterator.hasNext()) {
				Andamento andamento = (Andamento)iterator.next();
				// Simple mode writes only the first event in list order, without the trailing
				// blank line, and the loop stops there. The result is a short summary of the head
				// of the list.
				if (simple) {
					buf.append(andamento.getData() + "\n" + andamento.getLocal() + "\n" + andamento.getSituacao());
					break;
				}
				// Full mode ends every block with a blank line, the last one included. With two
				// events, the text ends with the second status followed by two newlines.
				buf.append(andamento.getData() + "\n" + andamento.getLocal() + "\n" + andamento.getSituacao() + "\n\n");
			}
		}
		return buf.toString();
	}
	
	public static List sortByStatus(List objetos) {
		// Returns a new list and leaves the input list's order untouched. The result holds the
		// same objects, grouped by status, with the groups in the order
		// SituacaoProgressaoComparator gives.
		List result = new ArrayList(objetos.size());
		Map groups = new HashMap();
		Iterator iterator = objetos.iterator();
		while (iterator.hasNext()) {
			Objeto obj = (Objeto)iterator.next();
			// Groups are collected in a HashMap keyed by the status enum. Objects are appended, so
			// they keep their input order inside a group. Example: A ENTREGUE, B POSTADO, C
			// ENTREGUE gives the groups ENTREGUE [A, C] and POSTADO [B].
			List group = (List)groups.get(obj.getSituacaoObjeto());
			if (group == null) {
				group = new LinkedList();
				groups.put(obj.getSituacaoObjeto(), group);
			}
			group.add(obj);
		}
		// Only statuses that actually occur become keys, so the comparator orders at most one
		// entry per status present. The HashMap's own key order does not matter, because it is
		// replaced by this sort.
		List situacaoList = new ArrayList(groups.keySet());
		Collections.sort(situacaoList, new SituacaoProgressaoComparator());
		iterator = situacaoList.iterator();
		while (iterator.hasNext()) {
			Objeto.SituacaoObjeto situacao = (Objeto.SituacaoObjeto)iterator.next();
			List group = (List)groups.get(situacao);
			// Concatenating the groups in sorted status order yields, for the example above,
			// either [A, C, B] or [B, A, C] depending on which status the comparator puts first. A
			// always stays before C.
			result.addAll(group);
		}
		return result;
	}
	
	public static List sortByMode(int mode, List objetos) {
		// Mode 0 sorts by object id, mode 1 by event date, mode 2 by delivery time and mode 3 by
		// status. Any other mode returns the list untouched.
		switch (mode) {
			case 0:
				try {
					// Modes 0 to 2 sort the given list in place and return that same list object.
					// The argument must therefore be a modifiable list for the sort to take
					// effect.
					Collections.sort(objetos, new ObjetoIdComparator());
				} catch (Throwable t) {
					// A failure in the sort is printed and swallowed, such as a comparator
					// exception or an unmodifiable list. The caller still gets the list back, in
					// whatever order the sort left it.
					t.printStackTrace();
				}
				break;
			case 1:
				try {
					Collections.sort(objetos, new AndamentoDateComparator());
				} catch (Throwable t) {
					t.printStackTrace();
				}
				break;
			case 2:
				try {
					Collections.sort(objetos, new DeliveryTimeComparator());
				} catch (Throwable t) {
					t.printStackTrace();
				}
				break;
			case 3:
				try {
					// Mode 3 swaps the reference for the new list built by sortByStatus. If that
					// call throws, the original list is returned in its original order.
					objetos = sortByStatus(objetos);
				} catch (Throwable t) {
					t.printStackTrace();
				}
				break;
			default:
				break;
		}
		// Callers must use the returned list rather than the argument, because in mode 3 it is a
		// different object.
		return objetos;
	}
	
	public static void logStackTrace(Throwable throwable) {
		// String.valueOf turns a null message into the text "null". The throwable itself is also
		// passed, so the log entry carries its full stack trace.
		Log.e("RastreioCorreios", String.valueOf(throwable.getMessage()), throwable);
	}
	
	public static Objeto.SituacaoObjeto parseSituacao(String situacao) {
		if (situacao != null) {
			// NFD splits each accented letter into its base letter plus a combining mark, and
			// removing every non-ASCII char leaves the bare letter. For example, "Objeto não
			// entregue" becomes "objeto nao entregue". The rule patterns must therefore be written
			// in lower-case ASCII.
			String text = Normalizer.normalize(situacao, Normalizer.Form.NFD)
					.replaceAll("[^\\p{ASCII}]", "").toLowerCase();
			// Rules are tried in array order and the first match returns at once. "objeto nao
			// entregue" hits the "nao entregue" rule and yields PENDENTE before the "entregue"
			// rule could yield ENTREGUE.
			for (Object[] regra : SITUACOES) {
				// Each rule is wrapped in a regex that must match the whole text, with anything
				// allowed around the rule. The parentheses keep alternatives such as
				// "encaminhado|em transito" together. Because '.' does not match line breaks by
				// default, text containing a line break matches no rule.
				if (text.matches(".*(" + regra[0] + ").*")) {
					return (Objeto.SituacaoObjeto) regra[1];
				}
			}
		}
		// Reached for null input and for text that no rule matches, so unrecognised statuses are
		// shown as pending.
		return PENDENTE;
	}
	
	/**
	 * A null status takes PENDENTE's look.
	 */
	private static int index(Objeto.SituacaoObjeto situacao) {
		return situacao != null ? situacao.ordinal() : PENDENTE.ordinal();
	}
	
	public static int getStatusColor(Context context, Objeto.SituacaoObjeto situacao) {
		// ContextCompat resolves the color resource id through the given context and returns the
		// ARGB int, not the resource id.
		return ContextCompat.getColor(context, COLORS[index(situacao)]);
	}
	
	public static int getStatusColorAlt(Context context, Objeto.SituacaoObjeto situacao) {
		// Same lookup as getStatusColor, but taken from DARK_COLORS, the darker variant of each
		// status color.
		return ContextCompat.getColor(context, DARK_COLORS[index(situacao)]);
	}
	
	public static int getStatusIconRes(Objeto.SituacaoObjeto situacao) {
		// Returns a drawable resource id, not a Drawable. A null status gets PENDENTE's icon by
		// way of index.
		return ICONS[index(situacao)];
	}
	
	/**
	 * There is no separate large art: the large image is the status icon.
	 */
	public static int getLargeImageResource(Objeto.SituacaoObjeto situacao) {
		return getStatusIconRes(situacao);
	}
	
	public static int getIntPreference(Context context, String key) {
		// A missing key reads as 0.
		return getIntPreferenceOrDefault(context, key, 0);
	}
	
	public static int getIntPreferenceOrDefault(Context context, String key, int defaultValue) {
		// Reads the app's default SharedPreferences, the same store that refreshSyncSchedule reads
		// its interval from. A key stored with a non-int value makes getInt throw a
		// ClassCastException.
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue);
	}
	
	public static void putIntPreference(Context context, String key, int value) {
		// apply updates the in-memory values at once and writes to disk in the background. A
		// following read sees the new value, but the call reports no write failure.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
	}
	
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no default network, which counts as
		// unavailable. A network that exists but is still connecting also gives false.
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
	
	/**
	 * True only where Google Play services is installed on the device.
	 */
	public static boolean checkPlayServices(Activity activity) {
		try {
			// Flag 0 asks for no extra package details; the call is only used because it throws
			// NameNotFoundException when the package is absent.
			activity.getPackageManager().getPackageInfo("com.google.android.gms", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	
	public static String getAppName(Context context) throws PackageManager.NameNotFoundException {
		PackageManager manager = context.getPackageManager();
		// Reads the label of this app's own ApplicationInfo. The checked exception comes from
		// getApplicationInfo, which throws it if the package name is not found.
		return manager.getApplicationLabel(manager.getApplicationInfo(context.getPackageName(), 0)).toString();
	}
	
	public static String getDeviceName() {
		// Joins manufacturer and model with one space, so manufacturer "Acme" and model "X1" give
		// "Acme X1".
		return Build.MANUFACTURER + " " + Build.MODEL;
	}
	
	/**
	 * May be called from any thread: the snackbar is made and shown on the layout's thread.
	 */
	public static void showSnackbar(CoordinatorLayout layout, String text) {
		// post puts the work on the view's message queue, so the snackbar appears only after the
		// current UI work finishes. It stays visible for the long duration.
		layout.post(() -> Snackbar.make(layout, text, Snackbar.LENGTH_LONG).show());
	}
	
	public static void showConfirmDialog(Context context, String message, DialogInterface.OnClickListener confirmListener,
										 DialogInterface.OnClickListener cancelListener) {
		// The buttons read "Sim" and "Não", and the dialog is shown at once. The androidx
		// AlertDialog needs a context carrying an AppCompat theme, such as an AppCompat Activity.
		new AlertDialog.Builder(context)
				.setMessage(message)
				.setPositiveButton("Sim", confirmListener)
				.setNegativeButton("Não", cancelListener)
				.show();
	}
	
	/**
	 * Sends the object's whole tracking text through the system's share chooser.
	 */
	public static void shareObject(Objeto objeto, Activity activity) {
		// ACTION_SEND with the text/plain type lets any app that accepts plain text receive the
		// share. The chooser is titled "Compartilhar".
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// objeto must not be null here, because its description is read before buildTrackingText
		// could handle a null.
		intent.putExtra(Intent.EXTRA_SUBJECT, objeto.getDescricao());
		intent.putExtra(Intent.EXTRA_TEXT, TrackingUtils.buildTrackingText(objeto, false));
		activity.startActivity(Intent.createChooser(intent, "Compartilhar"));
	}
	
	/**
	 * Enqueues Rescheduler with the sync interval of the settings. Forced, it replaces what is
	 * queued; otherwise a queued one stays.
	 */
	public static void refreshSyncSchedule(Context context, boolean force) {
		// The interval is stored as a string and defaults to "60" when unset. It is parsed to an
		// int, so a non-numeric stored value throws NumberFormatException at this point.
		String intervalo = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_sync_interval", "60");
		// The parsed number reaches Rescheduler as input data under the key "intervalo".
		OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(Rescheduler.class)
				.setInputData(new Data.Builder().putInt("intervalo", Integer.parseInt(intervalo)).build())
				.build();
		// The unique name "Rescheduler" keeps at most one such job queued. With REPLACE, any
		// pending or running one is cancelled and this request is queued. With KEEP, this request
		// is dropped while one is pending or running.
		WorkManager.getInstance(context).enqueueUniqueWork("Rescheduler",
				force ? ExistingWorkPolicy.REPLACE : ExistingWorkPolicy.KEEP, request);
	}
	
	/**
	 * Runs the update worker every given number of minutes, replacing an earlier schedule.
	 */
	public static void scheduleUpdateJob(Context context, int minutes) {
		// WorkManager raises periodic intervals below 15 minutes to its 15-minute minimum, so a
		// smaller value still runs no more often than every 15 minutes.
		PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(RastreioCorreiosUpdateJobService.class,
				minutes, TimeUnit.MINUTES).build();
		// REPLACE cancels the current periodic work of this name and enqueues the new request,
		// which restarts the period from now.
		WorkManager.getInstance(context).enqueueUniquePeriodicWork("RastreioCorreiosUpdateJobService",
				ExistingPeriodicWorkPolicy.REPLACE, request);
	}
	
	public static enum ServiceType {
		/**
		 * Each constant pairs a five-digit service code with its display text. The code is kept as
		 * a String so leading zeros, as in "04510", survive.
		 */
		AEROGRAMA("85480", "AEROGRAMA"),
		CARTA_REGISTRADA("10014", "CARTA REGISTRADA"),
		CARTA_SIMPLES("10030", "CARTA SIMPLES"),
		CARTAO_POSTAL("16012", "CARTÃO POSTAL"),
		IMPRESSO("20010", "IMPRESSO"),
		MALA_DIRETA("14010", "MALA DIRETA"),
		MALOTE("44105", "MALOTE"),
		PAC("04510", "PAC"),
		REEMBOLSO_POSTAL("43010", "REEMBOLSO POSTAL"),
		SEDEX("04014", "SEDEX"),
		SEDEX_10("40215", "SEDEX 10"),
		SEDEX_12("40169", "SEDEX 12"),
		SEDEX_A_COBRAR("40045", "SEDEX a Cobrar"),
		SEDEX_HOJE("40290", "SEDEX HOJE");
		
		/**
		 * Set once by the constructor and never changed by the code shown, although the fields are
		 * not declared final.
		 */
		private String code;
		private String description;
		
		private ServiceType(String code, String description) {
			this.code = code;
			this.description = description;
		}
		
		public String toString() {
			// Returns the description, so anything that renders the constant through toString,
			// such as an ArrayAdapter, shows the readable name.
			return description;
		}
	}
	
	public static enum PackageType {
		/**
		 * Each kind carries a numeric id, a one-letter code, a display label and a units count.
		 */
		CAIXA_PACOTE(1, "C", "Caixa/Pacote", 3),
		ROLO_PRISMA(2, "R", "Rolo/Prisma", 2),
		ENVELOPE(3, "E", "Envelope", 2);
		
		private final int id;
		private final String code;
		private final String label;
		private final int units;
		
		private PackageType(int id, String code, String label, int units) {
			this.id = id;
			this.code = code;
			this.label = label;
			this.units = units;
		}
		
		public String toString() {
			// Shows the label, so CAIXA_PACOTE renders as "Caixa/Pacote".
			return label;
		}
	}
	
	public static enum WeightClass {
		/**
		 * The value field holds the weight in kilograms as a decimal string ("0.3" for 300 g), and
		 * the label holds the text shown. Constant names begin with an underscore because a Java
		 * identifier cannot start with a digit.
		 */
		_300("0.3", "300 g"),
		_1("1", "1 kg"),
		_2("2", "2 kg"),
		_3("3", "3 kg"),
		_4("4", "4 kg"),
		_5("5", "5 kg"),
		_6("6", "6 kg"),
		_7("7", "7 kg"),
		_8("8", "8 kg"),
		_9("9", "9 kg"),
		_10("10", "10 kg"),
		_11("11", "11 kg"),
		_12("12", "12 kg"),
		_13("13", "13 kg"),
		_14("14", "14 kg"),
		_15("15", "15 kg"),
		_16("16", "16 kg"),
		_17("17", "17 kg"),
		_18("18", "18 kg"),
		_19("19", "19 kg"),
		_20("20", "20 kg"),
		_21("21", "21 kg"),
		_22("22", "22 kg"),
		_23("23", "23 kg"),
		_24("24", "24 kg"),
		_25("25", "25 kg"),
		_26("26", "26 kg"),
		_27("27", "27 kg"),
		_28("28", "28 kg"),
		_29("29", "29 kg"),
		_30("30", "30 kg");
		
		private String value;
		private String label;
		
		private WeightClass(String value, String label) {
			this.value = value;
			this.label = label;
		}
		
		public String toString() {
			// Shows the label, so _300 renders as "300 g" and _30 as "30 kg".
			return label;
		}
	}
}
