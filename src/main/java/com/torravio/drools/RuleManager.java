/*
 * Compiles rules from a stream or file into one knowledge base and then runs it on request.
 * Construction goes through RuleTypes.getBuilder, which compiles the source, closes the stream and
 * throws IllegalArgumentException when compilation reports errors. Each evaluation or flow run
 * opens a fresh stateful session and disposes it afterwards, so no facts carry over between calls.
 * The static xlsToRule methods only turn a spreadsheet decision table into rule text and leave the
 * knowledge base alone.
 */
package com.torravio.drools;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.Serializable;

import org.drools.KnowledgeBase;
import org.drools.KnowledgeBaseFactory;
import org.drools.builder.DecisionTableConfiguration;
import org.drools.builder.DecisionTableInputType;
import org.drools.builder.KnowledgeBuilder;
import org.drools.builder.KnowledgeBuilderFactory;
import org.drools.compiler.DecisionTableFactory;
import org.drools.io.ResourceFactory;
import org.drools.runtime.StatefulKnowledgeSession;

public class RuleManager {

    private KnowledgeBase kbase;

    public RuleManager(final InputStream pIn, final RuleTypes pType)
            throws Exception {
        final KnowledgeBuilder kbuilder = pType.getBuilder(pIn);
        this.kbase = KnowledgeBaseFactory.newKnowledgeBase();
        this.kbase.addKnowledgePackages(kbuilder.getKnowledgePackages());
    }

    public RuleManager(final String pPath, final RuleTypes pType)
            throws Exception {
        // The opened file stream is closed by getBuilder, not here.
        this(new FileInputStream(pPath), pType);
    }

    /**
     * Because each call gets a new session, pMessage is the only inserted fact the rules see, and
     * disposing in finally frees the session even if a rule throws.
     */
    public void evalRules(final Serializable pMessage) {
        final StatefulKnowledgeSession ksession = this.kbase
                .newStatefulKnowledgeSession();
        try {
            ksession.insert(pMessage);
            ksession.fireAllRules();
        } finally {
            ksession.dispose();
        }
    }

    public void execFlow(final String pFlow) {
        final StatefulKnowledgeSession ksession = this.kbase
                .newStatefulKnowledgeSession();
        try {
            // pFlow is a process id, so the flow must have been compiled into this knowledge base,
            // for example from a DRF source.
            ksession.startProcess(pFlow);
        } finally {
            ksession.dispose();
        }
    }

    public static String xlsToRule(final String pPath) throws Exception {
        try (InputStream in = ResourceFactory.newFileResource(pPath).getInputStream()) {
            return xlsToRule(in);
        }
    }

    /**
     * Returns the generated rule text without compiling it, so it has to be loaded separately, for
     * example as a DRL source.
     */
    public static String xlsToRule(final InputStream pIn) throws Exception {
        final DecisionTableConfiguration dtconf = KnowledgeBuilderFactory
                .newDecisionTableConfiguration();
        dtconf.setInputType(DecisionTableInputType.XLS);
        return DecisionTableFactory.loadFromInputStream(pIn, dtconf);
    }
}
