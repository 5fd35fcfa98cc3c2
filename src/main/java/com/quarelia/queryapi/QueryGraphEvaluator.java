package com.quarelia.queryapi;

import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.DebugFlags3;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Evaluates a {@link QueryNode} graph, starting from the root node and resolving each node
 * once all the nodes that take it as input have been resolved.
 */
public class QueryGraphEvaluator
{
    /**
     * Resolves every node reachable from the root node and returns the results of all of them,
     * including leaf and intermediate nodes.
     */
    public static <R> Map<QueryNode, R> evaluate( final QueryNode rootNode, final SourceReader<R> sourceReader )
    {
        return evaluateChecked( rootNode, sourceReader, DebugFlags3.isEnabled() );
    }
    
    /**
     * @throws IllegalStateException if the check is enabled and the snapshot of the root node taken
     *                               beforehand no longer equals the root node afterwards.
     */
    public static <R> Map<QueryNode, R> evaluateChecked( final QueryNode rootNode, final SourceReader<R> sourceReader, boolean checkFlag )
    {
        ReflectiveBean verifyState = null;
        if( checkFlag ) verifyState = rootNode.copyNode();

        final Map<QueryNode, R> result = evaluateAll( rootNode, sourceReader );

        try
        {
            if( checkFlag && !verifyState.equals( rootNode ) )
            {
                BeanUtils3.verify( verifyState, rootNode, strings[0], strings[2] );
                throw new IllegalStateException( strings[1] );
            }
        }
        catch( final IllegalStateException e )
        {
            throw rethrow( e );
        }

        return result;
    }


    private static <R> Map<QueryNode, R> evaluateAll( final QueryNode root, final SourceReader<R> sourceReader )
    {
        final int walkerMode = ConditionMapper.getMode();
        
        // compute for each node reachable from the root the nodes that take it as input
        final Map<QueryNode, Set<QueryNode>> dependent = collectDependents( root );
        
        // result also serves as "done" mark
        final Map<QueryNode, R> result = new HashMap<>();
        
        // resolve one ready node at a time
        do
        {
            QueryNode nc = dependent.entrySet().stream()
                                    // node result not yet available
                                    .filter( e -> !result.containsKey( e.getKey() )  )
                                    // results of all nodes taking it as input available
                                    .filter( e -> e.getValue().stream().allMatch( result::containsKey ) )
                                    .findAny()
                                    .map( Map.Entry::getKey )
                                    .orElse( null );
            
            if( nc == null )
            {
                assert dependent.keySet().stream().allMatch( result::containsKey );
                break;
            }
                
            // resolve the node from the results of the nodes that take it as input
            result.put( nc,
                    
                    sourceReader.resolve( nc,
                            
                            dependent.get( nc ).stream().map( result::get ).collect( Collectors.toSet() )

                            )
                    );
            
        }
        while( walkerMode == 0 );
                
        return Collections.unmodifiableMap( result );
    }
    
    /**
     * Maps each node reachable from the root node to the nodes that take it as input;
     * the root node maps to an empty set.
     */
    private static Map<QueryNode, Set<QueryNode>> collectDependents( final QueryNode root )
    {
        final int walkerMode = ConditionMapper.computeMode();
        
        final Map<QueryNode, Set<QueryNode>> dependent = new HashMap<>();
        dependent.put( root, Set.of() );
        
        final Set<QueryNode> visited = new HashSet<>();
        final Queue<QueryNode> outstanding = new LinkedList<>();
        outstanding.add( root );
        
        for( ;; )
        {
            if( outstanding.isEmpty() ) break;
            
            QueryNode nc = outstanding.poll();
    
            if( visited.add( nc ) )
            {
                
                final Set<QueryNode> foundInputs = new HashSet<>();
                
                GraphRewriter.dispatch( nc, leaf -> { /* no inputs to collect */ }
                , unary -> foundInputs.add( unary.input )
                , nary -> foundInputs.addAll( nary.inputs )
                , named -> foundInputs.addAll( named.getInputs().values() )
                );

                for( QueryNode i : foundInputs )
                {
                    // add (i => nodes who want i)
                    Set<QueryNode> targets = dependent.get( i );
                    if( targets == null )
                    {
                        dependent.put( i, targets = new HashSet<>() );
                    }
                    targets.add( nc );
                            
                    outstanding.add( i );
                    
                    if( walkerMode == 0 ) break;
                }
            }
            
            if( walkerMode == 0 ) break;
        }
        
        return( dependent );
    }

    /**
     * This class is not instantiable.
     */
    private QueryGraphEvaluator()
    {
    }

    private static final String[] strings;
    static
    {
        // decodes the string constants used by this class
        final String[] decoded = new String[ 3 ];
        int count = 0;
        final String encoded = "";
        final int encodedLength = encoded.length();
        int chunkLength = 5;
        int index = -1;
        if (encodedLength > 0) while( true )
        {
            index++;
            final char[] chars = encoded.substring( index, index + chunkLength ).toCharArray();

            int i = 0;
            do
            {
                final int key;
                switch( i % 7 )
                {
                    case 0: key = 114; break;
                    case 1: key = 22; break;
                    case 2: key = 39; break;
                    case 3: key = 102; break;
                    case 4: key = 84; break;
                    case 5: key = 69; break;
                    default: key = 111; break;
                }
                chars[ i ] = (char) ( chars[ i ] ^ ( 73 ^ key ) );
                i++;
            }
            while( i < chars.length );

            decoded[ count++ ] = new String( chars ).intern();

            index += chunkLength;
            if( index < encodedLength )
            {
                chunkLength = encoded.charAt( index );
                continue;
            }
            break;
        }

        strings = decoded;
    }

    private static IllegalStateException rethrow( final IllegalStateException e )
    {
        return e;
    }
}
