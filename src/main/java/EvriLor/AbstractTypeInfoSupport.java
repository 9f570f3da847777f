package EvriLor;

/**
\class AbstractTypeInfoSupport
\class_info <summary>Abstract type info support class.</summary>
*/
public abstract class AbstractTypeInfoSupport implements ColumnInfo{

	private Boolean supportsNegativeScale;
	
	/**
	\fn AbstractTypeInfoSupport
	\brief Constructor.
	*/
	protected AbstractTypeInfoSupport() {}
	
	@Override
	public Object convert(SourceLocation column, TypeInfo info) throws Exception {
		return null;
	}

	@Override
	public ColumnMapping getMapping(SourceLocation column) throws Exception {
		return null;
	}

	@Override
	public ColumnFormat getFormat(SourceLocation column) throws Exception {
		return null;
	}

	@Override
	public boolean isEnabled() throws Exception {
		return false;
	}
	
	/**
	\brief Whether the source supports a negative precision or scale.
	\return boolean.
	\remarks The result is lazily loaded.
	*/
	protected boolean isNegativePrecisionScaleSupported(DataSourceInfo oss) {
		// The flag is loaded once per instance. Later calls ignore the oss argument.
		if (supportsNegativeScale == null) {
			supportsNegativeScale = this.getBooleanProperty(oss, SourceProperty.SupportsNegativePrecisionScale, false);
		}
		return supportsNegativeScale;
	}
	
	/**
	\fn getBooleanProperty(DataSourceInfo oss, SourceProperty propName, boolean defaultValue)
	\brief Get a Boolean property using a default if possible.
	\param oss oss to pull property from.
	\param propName name of the property to pull.
	\param defaultValue default value to use if the property is not a Boolean.
	\return boolean value.
	\remarks 
	<br/>
	*/	
	protected boolean getBooleanProperty(DataSourceInfo oss, SourceProperty propName, boolean defaultValue) {
		Object value = oss.getProperty(propName);
		// Any non-Boolean value, including null or the string "true", yields the default.
		if (value instanceof Boolean) {
			return (Boolean)value;
		} else {
			return defaultValue;
		}
	}

}
