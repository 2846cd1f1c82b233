/*
 * Maps each supported rule-source format to its Drools resource type and compiles a source of that
 * format into a KnowledgeBuilder. Both getBuilder variants take the same steps: create a builder,
 * create a decision-table configuration, add the resource, and reject the result if the builder
 * recorded any errors.
 */
package com.torravio.drools;

import java.io.InputStream;

import org.drools.builder.DecisionTableConfiguration;
import org.drools.builder.DecisionTableInputType;
import org.drools.builder.KnowledgeBuilder;
import org.drools.builder.KnowledgeBuilderErrors;
import org.drools.builder.KnowledgeBuilderFactory;
import org.drools.builder.ResourceType;
import org.drools.io.ResourceFactory;

public enum RuleTypes {

    XLS(ResourceType.DTABLE),
    DRL(ResourceType.DRL),
    XDRL(ResourceType.XDRL),
    DRF(ResourceType.DRF);

    private ResourceType type;

    private RuleTypes(final ResourceType pType) {
        this.type = pType;
    }

    public KnowledgeBuilder getBuilder(final String pPath) throws Exception {
        final KnowledgeBuilder kbuilder = KnowledgeBuilderFactory.newKnowledgeBuilder();
        final DecisionTableConfiguration config = KnowledgeBuilderFactory.newDecisionTableConfiguration();
        // Enum compareTo compares ordinals, so this holds only for XLS; the other types still pass
        // the configuration, but with no input type set.
        if (this.compareTo(XLS) == 0) {
            config.setInputType(DecisionTableInputType.XLS);
        }
        kbuilder.add(ResourceFactory.newFileResource(pPath), this.type, config);
        final KnowledgeBuilderErrors errors = kbuilder.getErrors();
        // add records compilation problems instead of throwing them, so this check is what turns
        // them into an IllegalArgumentException carrying the error list.
        if (!errors.isEmpty())
            throw new IllegalArgumentException("No se ha podido parsear la base de conocimiento." + errors);
        return kbuilder;
    }

    public KnowledgeBuilder getBuilder(final InputStream pIn) throws Exception {
        final KnowledgeBuilder kbuilder = KnowledgeBuilderFactory.newKnowledgeBuilder();
        final DecisionTableConfiguration config = KnowledgeBuilderFactory.newDecisionTableConfiguration();
        if (this.compareTo(XLS) == 0) {
            config.setInputType(DecisionTableInputType.XLS);
        }
        try {
            kbuilder.add(ResourceFactory.newInputStreamResource(pIn), this.type, config);
        } finally {
            // Closing in finally releases the caller's stream whether or not add succeeds, so the
            // caller must not read from it afterwards.
            pIn.close();
        }

        final KnowledgeBuilderErrors errors = kbuilder.getErrors();
        if (!errors.isEmpty())
            throw new IllegalArgumentException("No se ha podido parsear la base de conocimiento. " + errors);
        return kbuilder;
    }

    public ResourceType getType() {
        return this.type;
    }
}
