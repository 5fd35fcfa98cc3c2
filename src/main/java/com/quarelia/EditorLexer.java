/*
 * On every parse request, picks one of four delegate lexers by the token type found at the caret,
 * then lets that lexer tokenize the requested segment. To find that type it rescans the editor's
 * whole text with the scan lexer, so each call costs a pass over the full document. After parsing,
 * it removes the PairsMarker component from the editor kit and resets the current key when no Bean
 * is current.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.List;

import javax.swing.text.Segment;

import com.quarelia.bean.Bean;

import jsyntaxpane.DefaultSyntaxKit;
import jsyntaxpane.Lexer;
import jsyntaxpane.Token;
import jsyntaxpane.TokenType;
import jsyntaxpane.components.PairsMarker;

class EditorLexer implements Lexer
{
   EditorLexer( SyntaxHighlightingEditor editor, Lexer plainLexer, Lexer scanLexer, Lexer commentLexer, Lexer stringLexer, Lexer keywordLexer )
   {
      this.editor = editor;
      this.plainLexer = plainLexer;
      this.scanLexer = scanLexer;
      this.commentLexer = commentLexer;
      this.stringLexer = stringLexer;
      this.keywordLexer = keywordLexer;
   }
   
   @Override
   public void parse( Segment code, int offset, List<Token> tokens )
   {
      String text = this.editor.getText();
      int n = this.editor.getCaretPosition();
      String txt = SyntaxHighlightingEditor.getCurrentKey();
      Lexer lexer;
      ArrayList<Token> toks = new ArrayList<Token>();
      // The scan covers the full editor text, not only the code passed in, so token offsets count
      // from the document start and can be compared with the caret.
      Segment segment = new Segment(text.toCharArray(), 0, text.length());

      scanLexer.parse( segment, 0, toks );
      // find the token type at the caret
      TokenType type = null;
      for(Token tok: toks) {
         // The end test is inclusive, so a caret just after a token, at start + length, still
         // counts as inside it, and the first matching token wins.
         if ((n >= tok.start) && (n <= tok.start+tok.length)) {
            type = tok.type;
            break;
        }
    }
      
      // A special lexer is chosen only while a current key is set; with a null key, every token
      // type falls through to the plain lexer.
      if ((type == SyntaxHighlightingEditor.typeToken) && txt != null) {
         lexer = this.commentLexer;
      } else if (((type == SyntaxHighlightingEditor.type2Token) || (type == SyntaxHighlightingEditor.warningToken)) && (txt != null)) {
          lexer = this.stringLexer;
          
      } else if (((type == SyntaxHighlightingEditor.type3Token) || (type == SyntaxHighlightingEditor.errorToken)) && (txt != null)) {
        lexer = this.keywordLexer;
        
      } else {

         lexer = this.plainLexer;
      }

      lexer.parse(code, offset, tokens);
      
      DefaultSyntaxKit kit = (DefaultSyntaxKit)this.editor.getEditorKit();
      kit.deinstallComponent(this.editor, PairsMarker.class.getName());
      
      if(Bean.current() == null)
         SyntaxHighlightingEditor.setCurrentKey("");

   }
   
   final SyntaxHighlightingEditor editor;
   final Lexer scanLexer;
   final Lexer plainLexer;
   final Lexer commentLexer;
   final Lexer stringLexer;
   final Lexer keywordLexer;
}
