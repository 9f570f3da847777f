/*
 * Turns one DataNode into a list of DataNodes, given a context and options.
 */
package EvriLor;

import java.util.List;

interface ResultTransformer {
    List<DataNode> transform(DataNode inputData, TransformContext context, TransformOptions options) throws Exception;
}
