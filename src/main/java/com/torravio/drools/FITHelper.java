/*
 * Works out which user a rule should notify or assign, using the values carried in a Detail.
 * getUser picks the source by a field name. "USER" takes the detail's own user. "OFICIAL CUENTA"
 * and "OFICIAL PERSONA" take an officer from the detail's fields, or else from the current account
 * or person record. Any other name is read as a role description, and a matching user at the
 * detail's company, branch and office is chosen at random. Every lookup binds fhasta to the
 * default expiry timestamp so that only current records match. The methods are static and share no
 * mutable state, so they do not need the singleton.
 */
package com.torravio.drools;

import com.torravio.common.ApplicationDates;
import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.common.exception.TorravioException;
import com.torravio.common.hb.UtilHB;
import com.torravio.common.logger.TorravioLogger;
import com.torravio.dto.management.Detail;
import com.torravio.hb.persistence.acco.Taccount;
import com.torravio.hb.persistence.person.Tperson;
import com.torravio.hb.persistence.person.TpersonKey;
import com.torravio.hb.persistence.safe.Trole;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.SQLQuery;

/**
 * <p>
 * Es una clase con metodos utilitarios muy comunes para el proceso de reglas
 * </p>
 */
public final class FITHelper {

    /**
     * Created lazily, and only getInstance assigns it.
     */
    private static FITHelper instance = null;

    private static final Logger LOG = TorravioLogger.getLogger();


    /**
     * <p>
     * Devuelve una <code>FITHelper</code> existente o costruye una nueva
     * </p>
     */
    public static FITHelper getInstance() throws Exception {
        // Checking and creating inside the class lock means that concurrent first calls build only
        // one instance.
        synchronized (FITHelper.class) {
            if (instance == null) {
                instance = new FITHelper();
            }
        }
        return instance;
    }

    private FITHelper() {
        LOG.debug("Crea singleton");
    }

    /**
     * SQL QUE PERMITE SELECCIONAR LOS USUARIOS CON EL MISMO ROL SI NO EXISTE EL USUARIO SOLICITANTE POR EL ROL
     */
    private final static String SQL_USER_BY_ROLE="SELECT     u.cusuario  "+
            "FROM   tusuarios u,     tpersonadirecciones pd  "+
            "WHERE      u.fhasta=:fhasta"+
            "  AND u.cestatususuario='ACT' AND pd.cpersona=u.CPERSONA  AND pd.CTIPODIRECCION='CE' "+
            " AND pd.fhasta=:fhasta AND u.cusuario IN  "+
            "   (     "+    
            "    SELECT     "+
            "        cur.cusuario     "+
            "    FROM     "+
            "        tcompaniausuariosroles cur,     "+    
            "        tcompaniausuarios cu     "+   
            "    WHERE     "+     
            "        cur.CROL=:profile     "+
            "    AND cur.FHASTA=:fhasta and cu.cusuario <> :user     "+
            "    AND cur.CPERSONA_COMPANIA=cu.CPERSONA_COMPANIA     "+
            "    AND cur.CUSUARIO=cu.CUSUARIO     "+
            "    AND cur.FHASTA=cu.FHASTA     "+
            "    AND cu.CSUCURSAL=:suc     "+
            "    AND cu.COFICINA=:off   and cu.cpersona_compania=:cia  "+
            "  ) ORDER BY     cusuario";

    /**
     * Selects the current version of an account by its code, because fhasta is bound to the
     * default expiry timestamp.
     */
    private final static String HQL_CUENTA="from com.torravio.hb.persistence.acco.Taccount t where t.pk.ccuenta=:ccuenta "+
            "AND t.pk.fhasta=:fhasta";
    
    
    /**
     * Obtiene un usuario asosciado a un rol de ciertos detalles
     * @throws Exception
     */
    @SuppressWarnings("unchecked")
    public static String getUserFromRole(String pRole,Detail pDetail) throws Exception {
        // The role name must match exactly one current role, because its numeric code feeds the
        // user query below.
        UtilHB util = new UtilHB(
                "from com.torravio.hb.persistence.safe.Trole r where r.descripcion=:des and r.pk.fhasta=:fhasta");
        util.setString("des", pRole);
        util.setTimestamp("fhasta", ApplicationDates.getDefaultExpiryTimestamp());
        List<Trole> l = util.getList(false);
        if (l.isEmpty()) {
            throw new TorravioException("RDL001", "EL ROL {0} NO SE ENCUENTRA REGISTRADO", new Object[] { pRole });
        }
        // Duplicate descriptions raise RDL002 instead of picking one of the matching roles
        // arbitrarily.
        if (l.size() != 1) {
            throw new TorravioException("RDL002", "SE HA ENCONTRADO MAS DE UN ROL CON EL NOMBRE  {0}",
                    new Object[] { pRole });
        }

        // Native query for active users (status ACT) who have a current address of type CE and
        // hold the role in the detail's company, branch and office, excluding the requesting user.
        SQLQuery q=Helper.createSQLQuery(SQL_USER_BY_ROLE);
        // Declaring the scalar makes list() return plain cusuario values, which is why the result
        // can be treated as a list of strings.
        q.addScalar("cusuario");
        q.setTimestamp("fhasta", ApplicationDates.getDefaultExpiryTimestamp());
        q.setInteger("profile", l.get(0).getPk().getCrol());
        q.setInteger("cia", pDetail.getCompany());
        q.setInteger("suc", pDetail.getOriginBranch());
        q.setInteger("off", pDetail.getOriginOffice());
        q.setString("user", pDetail.getUser());
        List<String> l1=q.list();
        // With no candidate left, for example when the requester is the only holder of the role at
        // that office, the parameters are logged and RDL003 is raised.
        if (l1.isEmpty()) {
        	TorravioLogger.getLogger().info("Usuario "+pDetail.getUser()+" profile"+l.get(0).getPk().getCrol()+" "+pDetail.getCompany()+" "+pDetail.getOriginBranch()+" "+pDetail.getOriginOffice());
            throw new TorravioException("RDL003", "NO SE HA PODIDO DETERMINAR UN USUARIO PARA EL ROL {0} Y LA SUCURSAL {1}-{2} QUE NO SEA EL USUARIO {3}  ",
                    new Object[] { pRole,pDetail.getOriginBranch(),pDetail.getOriginOffice(),pDetail.getUser() });
        }
                
        // Math.random() lies in [0,1), so the truncated product is always a valid index; with 3
        // candidates and 0.7, 0.7*3=2.1 gives index 2.
        Integer aleatorio= (int) (Math.random() * l1.size());  
        return l1.get(aleatorio);

    }

    /**
     * Obtiene un usuario de ciertos parametros
     * 
     * @throws Exception
     */
    public static String manageAccountOfficer(Detail pDetail) throws Exception {
        String valor = null;
        // An OFICIALORIGEN value in the detail takes precedence, and no account lookup is made.
        String oficial = (String) BeanManager.convertObject(pDetail.findFieldByNameCreate("OFICIALORIGEN")
                .getValue(), String.class);
        if (oficial == null) {
            String ccuenta = (String) BeanManager.convertObject(pDetail.findFieldByNameCreate("CCUENTA").getValue(),
                    String.class);
            // Without CCUENTA, the account of the first financial item is used; any failure, such
            // as having no items, is swallowed and ccuenta stays null.
            if(ccuenta == null) {
                try{
                    ccuenta=pDetail.toFinancialRequest().getItems().iterator().next().getAccount();            
                }catch(Exception e) {                
                }
            }
            TorravioLogger.getLogger().error("aki " + ccuenta);
            if (ccuenta != null) {
                UtilHB utilHB=new UtilHB();
                utilHB.setSentence(HQL_CUENTA);
                utilHB.setString("ccuenta", ccuenta);
                utilHB.setTimestamp("fhasta", ApplicationDates.getDefaultExpiryTimestamp());
                utilHB.setReadonly(true);
                @SuppressWarnings("unchecked")
                List<Taccount> result=utilHB.getList(false);
                if(!result.isEmpty()) {
                    // Each row overwrites valor, so if several rows match, the last row's officer
                    // is returned.
                    for(Taccount taccount:result) {                        
                        valor=taccount.getCusuario_oficialcuenta();                        
                        TorravioLogger.getLogger().error("valor " + valor);
                    }
                }
            }
        } else {
            valor = oficial;
        }
        // May be null when no officer or account is found; getUser turns that into RDL-004.
        return valor;
    }

    /**
     * Obtiene un usuario de ciertos parametros
     * 
     * @throws Exception
     */
    public static String managePersonOfficer(Detail pDetail) throws Exception {
        String valor = null;
        // An OFICIAL value in the detail takes precedence over the person record.
        String oficial = (String) BeanManager.convertObject(pDetail.findFieldByNameCreate("OFICIAL")
                .getValue(), String.class);
        if (oficial == null) {
            String cpersona = (String) BeanManager.convertObject(pDetail.findFieldByNameCreate("CPERSONA").getValue(),
                    String.class);
            TorravioLogger.getLogger().error("aki " + cpersona);
            if (cpersona != null) {
                // The person code is converted to Integer and paired with the default expiry
                // timestamp to form the key of the current person version.
                TpersonKey pk=new TpersonKey((Integer)BeanManager.convertObject(cpersona, Integer.class), ApplicationDates.getDefaultExpiryTimestamp());
                Tperson p =(Tperson) Helper.getBean(Tperson.class, pk);
                // A missing person leaves valor null.
                if (p != null) {
                    valor = p.getCusuario_oficialpersona();
                }                
            }
        } else {
            valor = oficial;
        }
        return valor;
    }
    
    /**
     * Obtiene un usuario basado en un campo
     * 
     * @throws Exception
     */
    public static String getUser(String pCampo, Detail pDetail) throws Exception {
        String valor = null;
        // compareTo == 0 is an exact, case-sensitive match, so "user" falls through to the role
        // lookup; a null pCampo throws NullPointerException.
        if (pCampo.compareTo("USER") == 0) {
            valor = pDetail.getUser();
        }else if(pCampo.compareTo("OFICIAL CUENTA") == 0){
            valor = manageAccountOfficer(pDetail);
        }else if(pCampo.compareTo("OFICIAL PERSONA") == 0){
            valor = managePersonOfficer(pDetail);            
        }else{
        	// Returns directly because getUserFromRole either yields a user or throws, so the null
        	// check below does not apply.
        	return getUserFromRole(pCampo,pDetail);
        }

        // Only the USER and officer branches reach here; a null result logs the detail's error XML
        // and raises RDL-004.
        if (valor == null) {
            TorravioLogger.getLogger().error(pDetail.toErrorXml());
            throw new TorravioException("RDL-004", "NO SE HA PODIDO DETERMINAR EL USUARIO HA NOTIFICAR",
                    new Object[] {});
        }
        return valor;
    }

}
