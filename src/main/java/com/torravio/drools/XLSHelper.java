package com.torravio.drools;

import com.torravio.common.ApplicationDates;
import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.common.exception.TorravioCommitableException;
import com.torravio.common.exception.TorravioException;
import com.torravio.common.logger.TorravioLogger;
import com.torravio.dto.management.Detail;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.SQLQuery;

/**
 * <p>
 * Es una clase con métodos utilitarios muy comunes para el proceso de reglas hechas con tablas de decision
 * </p>
 */
public final class XLSHelper {

	/**
	 * Here {0} is the address or field name that could not be resolved.
	 */
	private final static String MSG_NO_DATA = "NO SE HA PODIDO DETERMINAR EL VALOR DE {0}";

	private final static String MSG_CODE = "DRL-1000";

	private final static String DESCRIPCION = "DESCRIPCION";

	private static XLSHelper instance = null;

	private final static Logger LOG = TorravioLogger.getLogger();

	/**
	 * <p>
	 * Devuelve una <code>XLSHelper</code> existente o costruye una nueva
	 * </p>
	 */
	public static XLSHelper getInstance() throws Exception {
		// The check and the assignment share one lock, giving a single instance.
		synchronized (XLSHelper.class) {
			if (instance == null) {
				instance = new XLSHelper();
			}
		}
		return instance;
	}

	private XLSHelper() {
		LOG.debug("Crea Singleton");
	}

	/**
	 * Obtiene un valor de ciertos detalles
	 * 
	 * @throws Exception
	 * @throws TorravioException
	 */
	public Object getValueByAddressDefault(Detail pDetail, String pAddress, Object pDefault) throws Exception {
		// Any failure, including a missing or null value, is logged at info level and replaced by
		// pDefault, which may itself be null.
		try {
			return getValueByAddress(pDetail, pAddress);
		} catch (Exception e) {
			TorravioLogger.getLogger().info(e, e);
			return pDefault;
		}
	}

	/**
	 * Obtiene un valor de ciertos detalles bajos ciertas coorordenadas
	 * 
	 * @throws TorravioException
	 */
	public String getStringValueByAddress(Detail pDetail, String pAddress) throws Exception {
		// The lookup runs before the conversion, so a missing value raises DRL-1000 before any
		// conversion is attempted.
		return (String) BeanManager.convertObject(getValueByAddress(pDetail, pAddress), String.class);
	}

	/**
	 * Obtiene un valor de ciertos detalles bajos ciertas coorordenadas y si falla el mensaje devuelve un valor por defecto.
	 * 
	 * @throws Exception
	 * @throws TorravioException
	 */
	public String getStringValueByAddressDefault(Detail pDetail, String pAddress, Object pDefault) throws Exception {
		// The default passes through the same conversion as a found value, so it must be
		// convertible to String as well.
		return (String) BeanManager.convertObject(getValueByAddressDefault(pDetail, pAddress, pDefault), String.class);
	}

	/**
	 * Obtiene un valor de ciertos detalles bajos ciertas coorordenadas
	 * 
	 * @throws Exception
	 * @throws TorravioException
	 */
	public BigDecimal getBigDecimalValueByAddress(Detail pDetail, String pAddress) throws Exception {
		return (BigDecimal) BeanManager.convertObject(getValueByAddress(pDetail, pAddress), BigDecimal.class);
	}

	/**
	 * Obtiene un valor de ciertos detalles bajos ciertas coorordenadas y si falla el mensaje devuelve un valor por defecto.
	 * 
	 * @throws Exception
	 * @throws TorravioException
	 */
	public BigDecimal getBigDecimalValueByAddressDefault(Detail pDetail, String pAddress, Object pDefault)
			throws Exception {
		return (BigDecimal) BeanManager
				.convertObject(getValueByAddressDefault(pDetail, pAddress, pDefault), BigDecimal.class);
	}

	/**
	 * Obtiene un valor de ciertos detalles bajos ciertas coordenadas
	 * 
	 * @throws Exception
	 * @throws TorravioException
	 */
	public Long getLongValueByAddress(Detail pDetail, String pAddress) throws Exception {
		return (Long) BeanManager.convertObject(getValueByAddress(pDetail, pAddress), Long.class);
	}

	/**
	 * Obtiene un valor de ciertos detalles bajos ciertas coorordenadas y si falla el mensaje devuelve un valor por defecto.
	 * 
	 * @throws Exception
	 * @throws TorravioException
	 */
	public Long getLongValueByAddressDefault(Detail pDetail, String pAddress, Object pDefault) throws Exception {
		return (Long) BeanManager.convertObject(getValueByAddressDefault(pDetail, pAddress, pDefault), Long.class);
	}

	/**
	 * Obtiene un valor de ciertos detalles bajos ciertas coorordenadas
	 * 
	 * @throws Exception
	 * @throws TorravioException
	 */
	public Integer getIntValueByAddress(Detail pDetail, String pAddress) throws Exception {
		return (Integer) BeanManager.convertObject(getValueByAddress(pDetail, pAddress), Integer.class);
	}

	/**
	 * Obtiene un valor de ciertos detalles bajos ciertas coorordenadas y si falla el mensaje devuelve un valor por defecto.
	 * 
	 * @throws Exception
	 * @throws TorravioException
	 */
	public Integer getIntValueByAddressDefault(Detail pDetail, String pAddress, Object pDefault) throws Exception {
		return (Integer) BeanManager.convertObject(getValueByAddressDefault(pDetail, pAddress, pDefault), Integer.class);
	}

	/**
	 * Obtiene el valor de un campo
	 * 
	 * @throws Exception
	 * @throws TorravioException
	 */
	public String getStringFieldValue(Detail pDetail, String pAddress) throws Exception {
		return (String) BeanManager.convertObject(getFieldValue(pDetail, pAddress), String.class);
	}

	/**
	 * Obtiene el valor de un campo y si esta nulo o vacio devuelve un valor por defecto
	 * 
	 * @throws Exception
	 * @throws TorravioException
	 */
	public String getStringFieldValueDefault(Detail pDetail, String pAddress, Object pDefault) throws Exception {
		return (String) BeanManager.convertObject(getFieldValueDefault(pDetail, pAddress, pDefault), String.class);
	}

	/**
	 * Obtiene el valor de un campo
	 * 
	 * @throws Exception
	 * @throws TorravioException
	 */
	public BigDecimal getBigDecimalFieldValue(Detail pDetail, String pAddress) throws Exception {
		return (BigDecimal) BeanManager.convertObject(getFieldValue(pDetail, pAddress), BigDecimal.class);
	}

	/**
	 * Obtiene el valor de un campo y si esta nulo o vacio devuelve un valor por defecto
	 * 
	 * @throws Exception
	 * @throws TorravioException
	 */
	public BigDecimal getBigDecimalFieldValueDefault(Detail pDetail, String pAddress, Object pDefault)
			throws Exception {
		return (BigDecimal) BeanManager.convertObject(getFieldValueDefault(pDetail, pAddress, pDefault),
				BigDecimal.class);
	}

	/**
	 * Obtiene el valor de un campo
	 * 
	 * @throws Exception
	 * @throws TorravioException
	 */
	public Long getLongFieldValue(Detail pDetail, String pAddress) throws Exception {
		return (Long) BeanManager.convertObject(getFieldValue(pDetail, pAddress), Long.class);
	}

	/**
	 * Obtiene el valor de un campo y si esta nulo o vacio devuelve un valor por defecto
	 * 
	 * @throws Exception
	 * @throws TorravioException
	 */
	public Long getLongFieldValueDefault(Detail pDetail, String pAddress, Object pDefault) throws Exception {
		return (Long) BeanManager.convertObject(getFieldValueDefault(pDetail, pAddress, pDefault), Long.class);
	}

	/**
	 * Obtiene el valor de un campo
	 * 
	 * @throws Exception
	 * @throws TorravioException
	 */
	public Integer getIntFieldValue(Detail pDetail, String pAddress) throws Exception {
		return (Integer) BeanManager.convertObject(getFieldValue(pDetail, pAddress), Integer.class);
	}

	/**
	 * Obtiene el valor de un campo y si esta nulo o vacio devuelve un valor por defecto
	 * 
	 * @throws Exception
	 * @throws TorravioException
	 */
	public Integer getIntFieldValueDefault(Detail pDetail, String pAddress, Object pDefault) throws Exception {
		return (Integer) BeanManager.convertObject(getFieldValueDefault(pDetail, pAddress, pDefault), Integer.class);
	}

	/**
	 * Obtiene el valor por una coordenada
	 * 
	 * @throws Exception
	 * @throws TorravioException
	 */
	public Object getValueByAddress(Detail pDetail, String pAddress) throws Exception {
		// A lookup failure and a null value both raise DRL-1000 naming the address, so callers
		// cannot tell them apart by code.
		Object val = null;
		try {
			val = pDetail.getValueByAddress(pAddress);
		} catch (Exception e) {
			throw new TorravioCommitableException(MSG_CODE, MSG_NO_DATA, e, new Object[] { pAddress });
		}
		if (val == null) {
			throw new TorravioCommitableException(MSG_CODE, MSG_NO_DATA, new Object[] { pAddress });
		}
		return val;
	}

	/**
	 * Obtiene el valor de un campo y si esta nulo o vacio devuelve un valor por defecto
	 * 
	 * @throws Exception
	 * @throws TorravioException
	 */
	public Object getFieldValueDefault(Detail pDetail, String pField, Object pDefault) throws Exception {
		// Unlike getValueByAddressDefault, this does not log the failure. A null field value also
		// yields pDefault.
		try {
			return getFieldValue(pDetail, pField);
		} catch (Exception e) {
			return pDefault;
		}
	}

	/**
	 * Obtiene el valor de un campo
	 * 
	 * @throws Exception parametros incorrectos
	 * @throws TorravioException
	 */
	public Object getFieldValue(Detail pDetail, String pField) throws Exception {
		Object val = null;
		try {
			// Any exception from the lookup and a null value both raise DRL-1000 naming the field.
			val = pDetail.findFieldByNameCreate(pField).getValue();
		} catch (Exception e) {
			throw new TorravioCommitableException(MSG_CODE, MSG_NO_DATA, e, new Object[] { pField });
		}
		if (val == null) {
			throw new TorravioCommitableException(MSG_CODE, MSG_NO_DATA, new Object[] { pField });
		}
		return val;
	}

	/**
	 * Verifica si es que existen los registro en las tablas de referencia.
	 * <p>
	 * Requisitos: la tabla tiene que tener un campo <b>DESCRIPCION</b> y <b>FHASTA</b> no nulos
	 * 
	 * @throws Exception
	 * @throws TorravioException Cuando no se encuentra un registro
	 */
	public boolean exists(String pDescriptionValues, String pTable, String pCodeField, Object pCode) throws Exception {
		// This uses the DESCRIPCION column and always filters on the default expiry date.
		return exists(pDescriptionValues, pTable, DESCRIPCION, pCodeField, true, pCode);
	}

	/**
	 * Verifica si es que existen los registro en las tablas de referencia.
	 * <p>
	 * Requisitos: la tabla tiene que tener un campo <b>DESCRIPCION</b> no nulos
	 * 
	 * @throws Exception
	 * @throws TorravioException Cuando no se encuentra un registro
	 */
	public boolean exists(String pDescriptionValues, String pTable, String pCodeField, Object pCode, boolean pFhasta)
			throws Exception {
		// This uses the DESCRIPCION column, and pFhasta decides whether the fhasta filter applies.
		return exists(pDescriptionValues, pTable, DESCRIPCION, pCodeField, pFhasta, pCode);
	}

	/**
	 * Verifica si es que existen los registro en las tablas de referencia.
	 * <p>
	 * Requisitos: la tabla tiene que tener un campo <b>DESCRIPCION</b> no nulos
	 * <p>
	 * Cuando el registro no existe se devuelve un exception con el siguiente codigo <b>DRL-1001</b>
	 * 
	 * @throws Exception
	 * @throws TorravioException Cuando no se encuentra un registro
	 */
	public boolean exists(String pDescriptionValues, String pTable, String pDescriptionField, String pCodeField,
			Object pCode) throws Exception {
		// This uses the given description column and always filters on fhasta.
		return exists(pDescriptionValues, pTable, pDescriptionField, pCodeField, true, pCode);
	}

	/**
	 * Verifica si es que existen los registro en las tablas de referencia.
	 * <p>
	 * Cuando el registro no existe se devuelve un exception con el siguiente codigo <b>DRL-1001</b>
	 * 
	 * @throws Exception
	 * @throws TorravioException Cuando no se encuentra un registro
	 */
	public boolean exists(String pDescriptionValues, String pTable, String pDescriptionField, String pCodeField,
			boolean pFhasta, Object pCode) throws Exception {
		// Descriptions are split on commas with no trimming, so "A, B" looks up " B" with its
		// leading space. Each one must exist: a missing description throws DRL-1001 instead of
		// returning false.
		String[] dvalues = pDescriptionValues.split(",");
		List<Object> codes = new ArrayList<Object>();
		for (String des : dvalues) {
			codes.add(findCode(des, pTable, pDescriptionField, pCodeField, pFhasta));
		}
		// contains compares with equals, so pCode must have the same Java type as the value the
		// query returns. An Integer never equals a BigDecimal of the same number.
		return codes.contains(pCode);
	}

	/**
	 * Devuelve el valor de un registro en las tablas de referencia.
	 * <p>
	 * Requisitos: la tabla tiene que tener un campo <b>DESCRIPCION</b> y <b>FHASTA</b> no nulos
	 * <p>
	 * Cuando el registro no existe se devuelve un exception con el siguiente codigo <b>DRL-1001</b>
	 * 
	 * @throws Exception
	 * @throws TorravioException Cuando no se encuentra un registro
	 */
	public Object findCode(String pDescription, String pTable, String pCodeField) throws Exception {
		// This uses DESCRIPCION as the description column and applies the fhasta filter.
		return findCode(pDescription, pTable, DESCRIPCION, pCodeField, true);
	}

	/**
	 * Devuelve el valor de un registro en las tablas de referencia.
	 * <p>
	 * Requisitos: la tabla tiene que tener un campo <b>DESCRIPCION</b> no nulos
	 * <p>
	 * Cuando el registro no existe se devuelve un exception con el siguiente codigo <b>DRL-1001</b>
	 * 
	 * @throws Exception
	 * @throws TorravioException Cuando no se encuentra un registro
	 */
	public Object findCode(String pDescription, String pTable, String pCodeField, boolean pFhasta) throws Exception {
		// This uses DESCRIPCION, and pFhasta decides whether the fhasta filter applies.
		return findCode(pDescription, pTable, DESCRIPCION, pCodeField, pFhasta);
	}

	/**
	 * Devuelve el valor de un registro en las tablas de referencia.
	 * <p>
	 * Requisitos: la tabla tiene que tener un campo <b>DESCRIPCION</b> no nulos
	 * <p>
	 * Cuando el registro no existe se devuelve un exception con el siguiente codigo <b>DRL-1001</b>
	 * 
	 * @throws Exception
	 * @throws TorravioException Cuando no se encuentra un registro
	 */
	public Object findCode(String pDescription, String pTable, String pDescriptionField, String pCodeField)
			throws Exception {
		// This always filters on fhasta.
		return findCode(pDescription, pTable, pDescriptionField, pCodeField, true);
	}

	/**
	 * Devuelve el valor de un registro en las tablas de referencia.
	 * <p>
	 * Cuando el registro no existe se devuelve un exception con el siguiente codigo <b>DRL-1001</b>
	 * 
	 * @throws Exception
	 * @throws TorravioException Cuando no se encuentra un registro
	 */
	public Object findCode(String pDescription, String pTable, String pDescriptionField, String pCodeField,
			boolean pFhasta) throws Exception {
		// Table and column names go into the statement text as given, so they must be names the
		// database accepts. Only the description and the date are bound as parameters.
		String sql = "select " + pCodeField + " from " + pTable + " where " + pDescriptionField + "=:des ";
		if (pFhasta) {
			sql += "and fhasta=:fhasta";
		}
		SQLQuery q = Helper.createSQLQuery(sql);
		q.setString("des", pDescription);
		// This must follow the same condition as the clause above, because binding fhasta without
		// the clause, or the reverse, makes the query fail.
		if (pFhasta) {
			q.setTimestamp("fhasta", ApplicationDates.getDefaultExpiryTimestamp());
		}
		List<?> l = q.list();
		if (l.isEmpty()) {
			throw new TorravioException("DRL-1001", "EL REGISTRO {0} NO SE PUDO ENCONTRAR EN LA TABLA {1}",
					new Object[] { pDescription, pTable });
		}
		// Only the first row is returned. With no ORDER BY, which row that is when several match
		// is left to the database.
		return l.iterator().next();
	}

}
