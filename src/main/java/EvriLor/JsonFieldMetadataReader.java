package EvriLor;

/**
 * <p>
 * Reads field metadata and values from the JSON paths of a response.
 * </p>
 */
public class JsonFieldMetadataReader extends AbstractJsonReader implements ResponseFormatter, MetadataAware {
	@Override
	public void process(ResultContext context) throws ProcessingException {
		// Both paths are set before super.process, which runs after them.
		fieldsPath = "/json/data/fields";
		valuesPath = "/json/data/values";
		super.process(context);
	}
}
